/*
 * Each run shows (VISIBLE, 0) or hides (INVISIBLE, 4) the player's blink view according to
 * blinkVisible, then flips that flag, so successive runs alternate.
 */
package com.mivorio.dev553226.app520222;

final class BlinkIndicatorAlt implements Runnable {
    final Audio89764 player;

    BlinkIndicatorAlt(Audio89764 playerActivity33) {
        this.player = playerActivity33;
    }

    @Override
    public final void run() {
        // While the view is null nothing changes, including the flag.
        if (player.blinkView != null) {
            if (player.blinkVisible) {
                player.blinkView.setVisibility(0);
            } else {
                player.blinkView.setVisibility(4);
            }
            player.blinkVisible = !player.blinkVisible;
        }
    }
}
