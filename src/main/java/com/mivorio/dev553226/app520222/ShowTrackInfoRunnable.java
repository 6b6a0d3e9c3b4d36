/*
 * Shows the Audio89747 info dialog for an item that has no metadata. Dialog 3 is replaced by
 * dialog 2, the title and description come from the item, and the other fields are blank.
 */
package com.mivorio.dev553226.app520222;

final class ShowTrackInfoRunnable
    implements Runnable
{

    final Audio89747 screen;
    final AudioItem item;

    ShowTrackInfoRunnable(Audio89747 audio89747, AudioItem audioitem)
    {
        screen = audio89747;
        item = audioitem;
    }

    public final void run()
    {
        screen.removeDialog(3);
        screen.resetTrackInfo();
        screen.trackInfoTitle = item.getTitle();
        screen.trackInfoArtist = "";
        screen.trackInfoAlbum = "";
        screen.trackInfoYear = "";
        screen.trackInfoShoutcast = "";
        screen.trackInfoDescription = item.getDescription();
        screen.refreshInfoView();
        screen.showingTrackInfo = true;
        screen.showDialog(2);
    }
}
