/*
 * Copies the service's current position into the seek bar and the time text, then posts
 * progressRunnable on the seek bar again after 1000 ms while the service is playing, so the
 * updates stop on their own once playback stops.
 */
package com.mivorio.dev553226.app520222;

final class ProgressUpdateRunnable4 implements Runnable {
    private final Audio89752 player;

    ProgressUpdateRunnable4(Audio89752 player) {
        this.player = player;
    }

    @Override
    public final void run() {
        if (this.player.audioService != null) {
            if (this.player.seekBar != null) {
                final int currentPosition = this.player.audioService.getCurrentPosition();
                // A position of -1 still goes to the seek bar, but the time text reads 0:00
                // instead of formatting -1.
                if (currentPosition != -1) {
                    this.player.seekBar.setProgress(currentPosition);
                    this.player.setCurrentTime(TimeFormatter.format(currentPosition));
                }
                else {
                    this.player.seekBar.setProgress(currentPosition);
                    this.player.setCurrentTime("0:00");
                }
                if (this.player.audioService.isPlaying()) {
                    // Posts the progressRunnable field, not this object, so it only repeats when
                    // that field holds this runnable.
                    this.player.seekBar.postDelayed(this.player.progressRunnable, 1000);
                }
            }
        }
    }
}
