/*
 * Opens info dialog 2 on Audio89750 for an item without any metadata: artist, album, genre and
 * extra are all set empty, and title and description come from the item. Unlike the metadata path,
 * access$5300 runs before the fields are set, not after.
 */
package com.mivorio.dev553226.app520222;

final class TrackInfoRunnable implements Runnable
{

    final Audio89750 audio;

    final AudioItem item;

    TrackInfoRunnable(Audio89750 audio89750, AudioItem item1)
    {

        super();
        audio = audio89750;
        item = item1;
    }

    @Override
    public final void run()
    {

        audio.removeDialog(3);
        Audio89750.access$5000(audio);
        Audio89750.access$5300(audio);
        audio.infoTitle = item.getTitle();
        audio.infoArtist = "";
        audio.infoAlbum = "";
        audio.infoGenre = "";
        audio.infoExtra = "";
        audio.infoDescription = item.getDescription();
        Audio89750.access$4600(audio);
        audio.infoDialogShown = true;
        audio.showDialog(2);
    }
}
