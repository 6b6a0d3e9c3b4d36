/*
 * Copies the player service's position into the seek bar and the time text, then posts
 * player.progressRunnable again after 1000 ms while the service is playing. Nothing happens
 * without a service.
 */
package com.mivorio.dev553226.app520222;

final class ProgressUpdater3 implements Runnable {
    final Audio89763 player;

    ProgressUpdater3(Audio89763 playerActivity22) {
        this.player = playerActivity22;
    }

    @Override
    public final void run() {
        if (player.playerService != null) {
            if (player.seekBar != null) {
                int prog = player.playerService.getPosition();
                // A position of -1 is still written to the bar, but the text shows 0:00 instead of
                // a formatted value.
                if (prog != -1) {
                    player.seekBar.setProgress(prog);
                    player.setTimeText(Audio89763.formatTime(prog));
                } else {
                    player.seekBar.setProgress(prog);
                    player.setTimeText("0:00");
                }
                if (player.playerService.isPlaying()) {
                    player.seekBar.postDelayed(player.progressRunnable, 1000);
                }
            } else {
                Audio89763.refreshPlaybackUi();
            }
        }
    }
}
