/*
 * Removes dialog 3, stores the track and its info on the player, refreshes the track views, sets
 * loading and shows dialog 2, then starts playing the track by its id.
 */
package com.mivorio.dev553226.app520222;

final class ShowPlaybackDialog implements Runnable {
    final Audio89763 player;
    final AudioItem track;
    final TrackInfo info;

    ShowPlaybackDialog(Audio89763 playerActivity2, AudioItem audioItem, TrackInfo trackInfo) {
        this.player = playerActivity2;
        this.track = audioItem;
        this.info = trackInfo;
    }

    @Override
    public final void run() {
        player.removeDialog(3);
        player.setTrackInfo(track, info);
        player.updateTrackViews();
        player.loading = true;
        player.showDialog(2);
        player.playTrack(track.getId());
    }
}
