/*
 * Finishes a track lookup for a PlayerActivity2 on the UI side: it drops dialog 3, applies the
 * item and its TrackInfo, then shows dialog 2.
 */
package com.mivorio.dev553226.app520222;

final class TrackLoadedRunnable implements Runnable {
   final PlayerActivity2 activity;
   final AudioItem item;
   final TrackInfo callback;

   TrackLoadedRunnable(PlayerActivity2 activity, AudioItem item, TrackInfo callback) {
      this.activity = activity;
      this.item = item;
      this.callback = callback;
   }

   public final void run() {
      this.activity.removeDialog(3);
      // Track details are applied before access$4600 and dialog 2, so the dialog is built from the
      // new values.
      PlayerActivity2.access$3200(this.activity, this.item, this.callback);
      PlayerActivity2.access$4600(this.activity);
      this.activity.progressDialogShowing = true;
      this.activity.showDialog(2);
      // Runs after the dialog is shown and takes only the item's id.
      PlayerActivity2.access$4100(this.activity, this.item.getId());
   }
}
