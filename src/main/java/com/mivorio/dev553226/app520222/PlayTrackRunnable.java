/*
 * Shows dialog 2 for an item using only its title and description. It closes dialog 3 and calls
 * access$5000 and access$5300 first. Artist, album, year and comment are blanked, so values from
 * an earlier track cannot linger.
 */
package com.mivorio.dev553226.app520222;

final class PlayTrackRunnable implements Runnable {
    final Audio89591 audio;
    final AudioItem item;

    PlayTrackRunnable(Audio89591 audio, AudioItem item) {
        this.audio = audio;
        this.item = item;
    }

    @Override
    public final void run() {
        this.audio.removeDialog(3);
        Audio89591.access$5000(this.audio);
        Audio89591.access$5300(this.audio);
        this.audio.infoTitle = this.item.getTitle();
        this.audio.infoArtist = "";
        this.audio.infoAlbum = "";
        this.audio.infoYear = "";
        this.audio.infoComment = "";
        this.audio.infoDescription = this.item.getDescription();
        // Every info field is written before access$4600 and showDialog(2) run, so both see this
        // item's values.
        Audio89591.access$4600(this.audio);
        this.audio.infoDialogShowing = true;
        this.audio.showDialog(2);
    }
}
