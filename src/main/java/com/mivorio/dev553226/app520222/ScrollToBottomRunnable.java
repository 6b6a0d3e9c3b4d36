/*
 * Scrolls the given ScrollView to the top edge offset trackInfoScrollY, reading the value when it
 * runs rather than when it was created.
 */
package com.mivorio.dev553226.app520222;

import android.widget.ScrollView;

final class ScrollToBottomRunnable implements Runnable {
    private final Audio89751 player;
    private final ScrollView scrollView;

    ScrollToBottomRunnable(Audio89751 player, ScrollView scrollView) {
        this.player = player;
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        scrollView.scrollTo(0, player.trackInfoScrollY);
    }
}
