/*
 * Scrolls the given view to x 0 and the player's scrollPosition, which is read when run executes,
 * not when it is constructed.
 */
package com.mivorio.dev553226.app520222;

import android.widget.ScrollView;

final class ScrollToPositionAlt implements Runnable {
    final Audio89763 player;
    final ScrollView scrollView;

    ScrollToPositionAlt(Audio89763 playerActivity2, ScrollView sv) {
        this.player = playerActivity2;
        this.scrollView = sv;
    }

    @Override
    public final void run() {
        this.scrollView.scrollTo(0, this.player.scrollPosition);
    }
}
