/*
 * Receives loaded metadata for one item and shows the info dialog: removes dialog 3, fills the
 * activity's info fields from the item and metadata, using empty strings when metadata is null,
 * then marks the dialog shown and displays dialog 2.
 */
package com.mivorio.dev553226.app520222;

final class InfoLoadListener2
    implements MetadataListener2
{

    final Audio89758 audio;
    final AudioItem item;

    InfoLoadListener2(Audio89758 audio, AudioItem audioitem)
    {
        this.audio = audio;
        item = audioitem;
    }

    public final void onMetadataLoaded(TrackMetadata trackmetadata)
    {
        audio.removeDialog(3);
        Audio89758.access$5000(audio);
        audio.infoTitle = item.getTitle();
        if (trackmetadata != null)
        {
            audio.infoArtist = trackmetadata.getArtist();
            audio.infoAlbum = trackmetadata.getAlbum();
            audio.infoGenre = trackmetadata.getGenre();
        } else
        {
            audio.infoArtist = "";
            audio.infoAlbum = "";
            audio.infoGenre = "";
        }
        // The comment field is cleared on every call.
        audio.infoComment = "";
        audio.infoDescription = item.getDescription();
        Audio89758.access$4600(audio);
        audio.infoDialogShown = true;
        Audio89758.access$5300(audio);
        audio.showDialog(2);
    }
}
