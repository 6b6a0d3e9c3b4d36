/*
 * Replaces dialog 3 with dialog 2 showing only the track's title and file name. It removes dialog
 * 3, clears the fields and hides the info view, then sets artist, album, genre and comment to
 * empty strings. Only after that does it refresh the views, set loading and show the dialog.
 */
package com.mivorio.dev553226.app520222;

final class ShowTrackInfoRunnable3 implements Runnable {
    final Audio89763 player;
    final AudioItem track;

    ShowTrackInfoRunnable3(Audio89763 playerActivity2, AudioItem audioItem) {
        this.player = playerActivity2;
        this.track = audioItem;
    }

    @Override
    public final void run() {
        player.removeDialog(3);
        player.clearTrackFields();
        player.hideTrackInfo();
        player.trackTitle = track.getTitle();
        player.trackArtist = "";
        player.trackAlbum = "";
        player.trackGenre = "";
        player.trackComment = "";
        player.trackFile = track.getFileName();
        player.updateTrackViews();
        player.loading = true;
        player.showDialog(2);
    }
}
