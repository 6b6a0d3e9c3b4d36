package com.mivorio.dev553226.app520222;

/**
 * Runnable that shows dialog 2 for the given track and its metadata, then sets the title.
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
        Audio89752.showTrackInfo(this.player, this.track, this.metadata);
        Audio89752.updateTrackInfoUi(this.player);
        this.player.showingTrackInfo = true;
        this.player.showDialog(2);
        // The title is set after the dialog is shown, from track.b().
        Audio89752.setTrackTitle(this.player, this.track.b());
    }
}
