/*
 * Flips the owning Audio89592's blinkingView between visible and invisible on each run. The shared
 * blinkOn flag decides which, and is then inverted so the next run shows the opposite. Nothing
 * changes while blinkingView is null.
 */
package com.mivorio.dev553226.app520222;

final class BlinkRunnable implements Runnable {
    final Audio89592 audio;

    BlinkRunnable(Audio89592 audio) {
        this.audio = audio;
    }

    @Override
    public final void run() {
        boolean z = false;
        if (this.audio.blinkingView != null) {
            if (this.audio.blinkOn) {
                // In Android, 0 is View.VISIBLE and 4 is View.INVISIBLE, so a hidden view still
                // keeps its layout space.
                this.audio.blinkingView.setVisibility(0);
            } else {
                this.audio.blinkingView.setVisibility(4);
            }
            Audio89592 audio = this.audio;
            if (!this.audio.blinkOn) {
                z = true;
            }
            audio.blinkOn = z;
        }
    }
}
