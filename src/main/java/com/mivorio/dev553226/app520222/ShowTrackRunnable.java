/*
 * Replaces dialog 3 with dialog 2: removes dialog 3, fills the track-info fields from the track
 * and TrackInfo, refreshes the views, raises showingTrackInfo and shows dialog 2.
 */
package com.mivorio.dev553226.app520222;

/**
 * Runnable that shows dialog 2 for the given track and its stream status.
 */
final class ShowTrackRunnable implements Runnable {
    private final AudioItem track;
    private final TrackInfo metadata;
    private final Audio89752 player;

    ShowTrackRunnable(Audio89752 player, AudioItem track, TrackInfo metadata) {
        this.player = player;
        this.track = track;
        this.metadata = metadata;
    }

    @Override
    public final void run() {
        this.player.removeDialog(3);
        // Filled before updateTrackInfoUi so the refresh reads the new values.
        this.player.fillTrackInfo(this.track, this.metadata);
        this.player.updateTrackInfoUi();
        this.player.showingTrackInfo = true;
        this.player.showDialog(2);
    }
}
