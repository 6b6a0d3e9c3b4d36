/*
 * Each run shows or hides the activity's timeCurrentView according to timeVisible and then flips
 * the flag, so runs repeated in a row make the view blink.
 */
package com.mivorio.dev553226.app520222;

import android.view.View;

final class CursorBlinkRunnable implements Runnable {
    private final Audio89752 player;

    CursorBlinkRunnable(Audio89752 player) {
        this.player = player;
    }

    @Override
    public final void run() {
        // With no view, nothing changes and timeVisible is not flipped either.
        if (this.player.timeCurrentView != null) {
            if (this.player.timeVisible) {
                this.player.timeCurrentView.setVisibility(View.VISIBLE);
            }
            else {
                this.player.timeCurrentView.setVisibility(View.INVISIBLE);
            }
            // The next run does the opposite.
            this.player.timeVisible = !this.player.timeVisible;
        }
    }
}
