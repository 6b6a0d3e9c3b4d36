/*
 * Scrolls a ScrollView back to the PlayerActivity2's saved vertical position.
 */
package com.mivorio.dev553226.app520222;

import android.widget.ScrollView;

final class ScrollRunnable implements Runnable {
   final PlayerActivity2 activity;
   final ScrollView scrollView;

   ScrollRunnable(PlayerActivity2 activity, ScrollView scrollView) {
      this.activity = activity;
      this.scrollView = scrollView;
   }

   public final void run() {
      // scrollPosition is read when the task runs, not when it is created, so later updates to it
      // are honoured.
      this.scrollView.scrollTo(0, this.activity.scrollPosition);
   }
}
