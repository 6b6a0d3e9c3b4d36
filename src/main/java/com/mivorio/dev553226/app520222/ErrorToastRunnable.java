/*
 * Runs on the UI side of a failed track lookup: it removes dialog 3 of the PlayerActivity2 and
 * shows a long toast.
 */
package com.mivorio.dev553226.app520222;

import android.widget.Toast;

final class ErrorToastRunnable implements Runnable {
   final PlayerActivity2 activity;

   ErrorToastRunnable(PlayerActivity2 activity) {
      this.activity = activity;
   }

   public final void run() {
      this.activity.removeDialog(3);
      // Duration 1 is Toast.LENGTH_LONG.
      Toast.makeText(this.activity, R.string.unable_to_get_track_info, 1).show();
   }
}
