/*
 * Handles cancellation of a PlayerActivity2 dialog by stopping the running status task and tidying
 * the activity, but only when such a task exists.
 */
package com.mivorio.dev553226.app520222;

import android.content.DialogInterface;

final class CancelTaskListener implements DialogInterface.OnCancelListener {
   final PlayerActivity2 activity;

   CancelTaskListener(PlayerActivity2 activity) {
      this.activity = activity;
   }

   public final void onCancel(DialogInterface dialog) {
      if(this.activity.statusTask != null) {
         // Passing true lets AsyncTask interrupt the worker thread if the task is already running.
         this.activity.statusTask.cancel(true);
         PlayerActivity2.access$5300(this.activity);

         PlayerActivity2.access$5000(this.activity);
         this.activity.removeDialog(3);
      }

   }
}
