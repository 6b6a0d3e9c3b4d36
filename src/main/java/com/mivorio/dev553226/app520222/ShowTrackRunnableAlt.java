/*
 * Replaces dialog 3 with dialog 2 for an Audio89753 activity: fills and refreshes the track info,
 * raises showingTrackInfo, shows dialog 2 and finally sets the title from track.b().
 */
package com.mivorio.dev553226.app520222;

final class ShowTrackRunnableAlt implements Runnable {
    private final AudioItem track;
    private final TrackInfo metadata;
    private final Audio89753 player;

    ShowTrackRunnableAlt(Audio89753 player, AudioItem track, TrackInfo metadata) {
        this.player = player;
        this.track = track;
        this.metadata = metadata;
    }

    @Override
    public final void run() {
        this.player.removeDialog(3);
        Audio89753.showTrackInfo(this.player, this.track, this.metadata);
        Audio89753.refreshTrackInfoUi(this.player);
        this.player.showingTrackInfo = true;
        this.player.showDialog(2);
        // Runs after showDialog, so the title is set once dialog 2 has been requested.
        Audio89753.setTrackTitle(this.player, this.track.b());
    }
}
