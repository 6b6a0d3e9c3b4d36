/*
 * Scrolls the given ScrollView to x 0 and y equal to PlayerActivity2's scrollOffset, reading the
 * offset when the runnable runs, not when it is built.
 */
package com.mivorio.dev553226.app520222;

import android.widget.ScrollView;

final class ScrollToOffsetRunnable implements Runnable {
    final PlayerActivity2 activity;
    final ScrollView scrollView;

    ScrollToOffsetRunnable(final PlayerActivity2 playerActivity, final ScrollView scrollView) {
        activity = playerActivity;
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        scrollView.scrollTo(0, activity.scrollOffset);
    }
}
