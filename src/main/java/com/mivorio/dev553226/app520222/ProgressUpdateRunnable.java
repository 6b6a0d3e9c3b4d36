/*
 * Copies the service's playback position into the seek bar and the elapsed-time label. It
 * reschedules the owner's progressUpdater on the seek bar every 1000 ms while the service is
 * playing, so the loop ends once playback stops. With no service it does nothing; with no seek bar
 * it calls access$4000 instead.
 */
package com.mivorio.dev553226.app520222;

final class ProgressUpdateRunnable implements Runnable {
    final Audio89592 audio;

    ProgressUpdateRunnable(Audio89592 audio) {
        this.audio = audio;
    }

    @Override
    public final void run() {
        if (this.audio.audioService != null) {
            if (this.audio.seekBar != null) {
                int pos = this.audio.audioService.getPosition();
                // A position of -1 still goes to the seek bar, but the label shows "0:00" rather
                // than a formatted time.
                if (pos != -1) {
                    this.audio.seekBar.setProgress(pos);
                    this.audio.setElapsedTime(Audio89592.access$3000(pos));
                } else {
                    this.audio.seekBar.setProgress(pos);
                    this.audio.setElapsedTime("0:00");
                }
                // This reposts audio.progressUpdater rather than this object, so replacing that
                // field changes what runs next.
                if (this.audio.audioService.isPlaying()) {
                    this.audio.seekBar.postDelayed(this.audio.progressUpdater, 1000);
                    return;
                }
                return;
            }
            Audio89592 audio = this.audio;
            Audio89592.access$4000();
        }
    }
}
