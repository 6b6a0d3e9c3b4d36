/*
 * Shows the track-info dialog for an item without metadata: removes dialog 3, clears the info
 * task, keeps the item's title and description, blanks the other track fields and displays dialog
 * 2.
 */
package com.mivorio.dev553226.app520222;

final class PlayTrackRunnable4
    implements Runnable
{

    final AudioItem item;
    final Audio89757 audio;

    PlayTrackRunnable4(Audio89757 audio, AudioItem audioitem)
    {
        this.audio = audio;
        item = audioitem;
    }

    public final void run()
    {
        audio.removeDialog(3);
        audio.clearInfoTask();
        audio.trackTitle = item.getTitle();
        audio.trackArtist = "";
        audio.trackAlbum = "";
        audio.trackYear = "";
        audio.trackShoutcast = "";
        audio.trackDescription = item.getDescription();
        audio.setDialogTrackInfo();
        audio.showingTrackInfo = true;
        audio.showDialog(2);
    }
}
