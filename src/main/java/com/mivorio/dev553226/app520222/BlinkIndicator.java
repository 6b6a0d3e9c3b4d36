/*
 * Each run shows (VISIBLE, 0) or hides (INVISIBLE, 4) the player's blink view according to
 * blinkVisible, then flips that flag, so successive runs alternate.
 */
package com.mivorio.dev553226.app520222;

final class BlinkIndicator implements Runnable {
    final Audio89763 player;

    BlinkIndicator(Audio89763 handler) {
        this.player = handler;
    }

    @Override
    public final void run() {
        // While the view is null nothing changes, including the flag.
        if (this.player.blinkView != null) {
            if (this.player.blinkVisible) {
                this.player.blinkView.setVisibility(0);
            } else {
                this.player.blinkView.setVisibility(4);
            }
            this.player.blinkVisible = !this.player.blinkVisible;
        }
    }
}
