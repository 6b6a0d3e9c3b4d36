/*
 * Receives loaded metadata for one playlist item and shows the track-info dialog: it removes
 * dialog 3, clears the info task, fills the activity's track fields from the item and the
 * metadata, prepares the dialog text and then shows dialog 2.
 */
package com.mivorio.dev553226.app520222;

final class InfoLoadListener
    implements MetadataListener2
{

    final Audio89757 audio;
    final AudioItem item;

    InfoLoadListener(Audio89757 audio, AudioItem audioitem)
    {
        this.audio = audio;
        item = audioitem;
    }

    public final void onMetadataLoaded(TrackMetadata trackmetadata)
    {
        audio.removeDialog(3);
        audio.clearInfoTask();
        audio.trackTitle = item.getTitle();
        // Without metadata, artist, album and year are set to empty strings instead of null.
        if (trackmetadata != null)
        {
            audio.trackArtist = trackmetadata.getArtist();
            audio.trackAlbum = trackmetadata.getAlbum();
            audio.trackYear = trackmetadata.getYear();
        } else
        {
            audio.trackArtist = "";
            audio.trackAlbum = "";
            audio.trackYear = "";
        }
        // The shoutcast field is cleared on every call so an earlier track's value doesn't carry
        // over.
        audio.trackShoutcast = "";
        audio.trackDescription = item.getDescription();
        audio.setDialogTrackInfo();
        audio.showingTrackInfo = true;
        audio.showDialog(2);
    }
}
