/*
 * Toggles a PlayerActivity2's blinkView between shown and hidden on each run, skipping while the
 * view is null; it never reposts itself.
 */
package com.mivorio.dev553226.app520222;

final class BlinkRunnable implements Runnable {
   final PlayerActivity2 activity;

   BlinkRunnable(PlayerActivity2 activity) {
      this.activity = activity;
   }

   public final void run() {
      if(this.activity.blinkView != null) {
         // Visibility 0 is View.VISIBLE and 4 is View.INVISIBLE, which keeps layout space;
         // flipping the flag makes the next run do the opposite.
         if(this.activity.blinkVisible) {
            this.activity.blinkView.setVisibility(0);
         } else {
            this.activity.blinkView.setVisibility(4);
         }

         this.activity.blinkVisible = !this.activity.blinkVisible;
      }
   }
}
