/*
 * Scrolls the given ScrollView to x 0 and y equal to PlayerActivity's scrollOffset, read at run
 * time rather than at construction.
 */
package com.mivorio.dev553226.app520222;

import android.widget.ScrollView;

final class ScrollToPositionRunnable5 implements Runnable {
    final PlayerActivity activity;
    final ScrollView scrollView;

    ScrollToPositionRunnable5(final PlayerActivity playerActivity, final ScrollView scrollView) {
        activity = playerActivity;
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        scrollView.scrollTo(0, activity.scrollOffset);
    }
}
