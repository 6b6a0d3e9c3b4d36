/*
 * Receives loaded metadata for an Audio89747 item and replaces dialog 3 with info dialog 2. The
 * title and description come from the item, and the artist, album and year come from the metadata.
 */
package com.mivorio.dev553226.app520222;

final class InfoLoadCallback
    implements MetadataListener2
{

    final Audio89747 screen;
    final AudioItem item;

    InfoLoadCallback(Audio89747 audio89747, AudioItem audioitem)
    {
        screen = audio89747;
        item = audioitem;
    }

    public final void onMetadataLoaded(TrackMetadata trackmetadata)
    {
        screen.removeDialog(3);
        screen.resetTrackInfo();
        screen.trackInfoTitle = item.getTitle();
        // With null metadata these fields become empty strings rather than staying null.
        if (trackmetadata != null)
        {
            screen.trackInfoArtist = trackmetadata.getArtist();
            screen.trackInfoAlbum = trackmetadata.getAlbum();
            screen.trackInfoYear = trackmetadata.getYear();
        } else
        {
            screen.trackInfoArtist = "";
            screen.trackInfoAlbum = "";
            screen.trackInfoYear = "";
        }
        // The stream status field is always cleared here, whatever the metadata holds.
        screen.trackInfoShoutcast = "";
        screen.trackInfoDescription = item.getDescription();
        screen.refreshInfoView();
        // The flag is set before showDialog, so the info dialog is already marked as showing when
        // it opens.
        screen.showingTrackInfo = true;
        screen.showDialog(2);
    }
}
