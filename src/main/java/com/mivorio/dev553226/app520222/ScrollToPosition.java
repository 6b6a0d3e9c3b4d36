/*
 * Scrolls the given view to x 0 and the player's scrollPosition, which is read when run executes,
 * not at construction.
 */
package com.mivorio.dev553226.app520222;

import android.widget.ScrollView;

final class ScrollToPosition implements Runnable {
    final Audio89762 player;
    final ScrollView scrollView;

    ScrollToPosition(Audio89762 playerActivity, ScrollView sv) {
        this.player = playerActivity;
        this.scrollView = sv;
    }

    @Override
    public final void run() {
        this.scrollView.scrollTo(0, this.player.scrollPosition);
    }
}
