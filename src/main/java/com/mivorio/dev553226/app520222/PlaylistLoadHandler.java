/*
 * Receives the metadata for an item and shows dialog 2 with it. First it closes dialog 3 and calls
 * access$5000. It fills Audio89591's info fields from the item's title and description plus the
 * metadata's artist, album and year. It then calls access$4600, sets infoDialogShowing and calls
 * access$5300 before showDialog(2).
 */
package com.mivorio.dev553226.app520222;

final class PlaylistLoadHandler implements MetadataListener2 {
    final Audio89591 audio;
    final AudioItem item;

    PlaylistLoadHandler(Audio89591 audio, AudioItem item) {
        this.audio = audio;
        this.item = item;
    }

    @Override
    public final void onMetadataLoaded(TrackMetadata result) {
        this.audio.removeDialog(3);
        Audio89591.access$5000(this.audio);
        this.audio.infoTitle = this.item.getTitle();
        // A null result still opens the dialog, with artist, album and year blank; the comment is
        // always blank.
        if (result != null) {
            this.audio.infoArtist = result.getArtist();
            this.audio.infoAlbum = result.getAlbum();
            this.audio.infoYear = result.getYear();
        } else {
            this.audio.infoArtist = "";
            this.audio.infoAlbum = "";
            this.audio.infoYear = "";
        }
        this.audio.infoComment = "";
        this.audio.infoDescription = this.item.getDescription();
        Audio89591.access$4600(this.audio);
        this.audio.infoDialogShowing = true;
        Audio89591.access$5300(this.audio);
        this.audio.showDialog(2);
    }
}
