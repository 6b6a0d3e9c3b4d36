/*
 * Fills Audio89751's info fields once metadata for one item is loaded, then opens info dialog 2.
 * Title and description always come from the item. Artist, album and genre come from the metadata,
 * or are empty when it is null, and infoExtra is always cleared.
 */
package com.mivorio.dev553226.app520222;

final class TrackInfoCallbackAlt implements MetadataListener2
{

    final Audio89751 audio;

    final AudioItem item;

    TrackInfoCallbackAlt(Audio89751 audio89751, AudioItem item1)
    {

        super();
        audio = audio89751;
        item = item1;
    }

    @Override
    public final void onMetadataLoaded(TrackMetadata trackMetaData)
    {

        // Dialog 3 is removed and access$5000 called first. The fields are then set before
        // access$4600, the shown flag, access$5300 and showDialog(2) run in that order.
        audio.removeDialog(3);
        Audio89751.access$5000(audio);
        audio.infoTitle = item.getTitle();
        if (trackMetaData != null)
        {
            audio.infoArtist = trackMetaData.getArtist();
            audio.infoAlbum = trackMetaData.getAlbum();
            audio.infoGenre = trackMetaData.getGenre();
        }
        else
        {
            audio.infoArtist = "";
            audio.infoAlbum = "";
            audio.infoGenre = "";
        }
        audio.infoExtra = "";
        audio.infoDescription = item.getDescription();
        Audio89751.access$4600(audio);
        audio.infoDialogShown = true;
        Audio89751.access$5300(audio);
        audio.showDialog(2);
    }
}
