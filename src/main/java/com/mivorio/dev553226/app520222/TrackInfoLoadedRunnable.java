/*
 * Shows dialog 2 for a track that has no metadata: removes dialog 3, resets the track-info data
 * and views, takes the title from c() and the image URL from d() of the track, empties the other
 * text fields and refreshes the views.
 */
package com.mivorio.dev553226.app520222;

final class TrackInfoLoadedRunnable implements Runnable {
    final AudioItem track;
    final Audio89751 player;

    TrackInfoLoadedRunnable(Audio89751 player, AudioItem track) {
        this.player = player;
        this.track = track;
    }

    @Override
    public final void run() {
        player.removeDialog(3);

        Audio89751.clearTrackInfo(player);
        // Both resets run before the new values are assigned, so the assignments below are what
        // remain.
        Audio89751.resetTrackInfoViews(player);

        player.trackInfoTitle = track.c();

        // Explicitly clear other fields because we have no metadata
        player.trackInfoArtist = "";
        player.trackInfoAlbum = "";
        player.trackInfoYear = "";
        player.trackInfoShoutcast = "";

        // Only the title and the image URL come from the track.
        player.trackInfoImageUrl = track.d();

        // Update UI
        Audio89751.updateTrackInfoUi(player);

        // Raised before showDialog so the dialog's listeners have a true flag to clear.
        player.showingTrackInfo = true;
        player.showDialog(2);
    }
}
