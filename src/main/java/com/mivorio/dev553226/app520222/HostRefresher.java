/*
 * Each run refreshes the host's player, the track display first and then the progress.
 */
package com.mivorio.dev553226.app520222;

final class HostRefresher implements Runnable {
    final PlayerHost host;

    HostRefresher(PlayerHost playerHost) {
        this.host = playerHost;
    }

    @Override
    public final void run() {
        this.host.player.refreshTrack();
        this.host.player.refreshProgress();
    }
}
