/*
 * Makes PlayerActivity3's blinkView alternate between visible and invisible on each run, using the
 * shared blinkVisible flag; it does nothing while the view is null.
 */
package com.mivorio.dev553226.app520222;

import android.view.View;

final class BlinkRunnable6 implements Runnable {
    final PlayerActivity3 activity;

    BlinkRunnable6(final PlayerActivity3 playerActivity) {
        activity = playerActivity;
    }

    @Override
    public void run() {
        if (activity.blinkView != null) {
            if (activity.blinkVisible) {
                activity.blinkView.setVisibility(View.VISIBLE);
            } else {
                activity.blinkView.setVisibility(View.INVISIBLE);
            }
            // Flipped after being applied, so the flag holds the visibility for the next run.
            activity.blinkVisible = !activity.blinkVisible;
        }
    }
}
