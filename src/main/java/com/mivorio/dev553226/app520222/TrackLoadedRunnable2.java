/*
 * Finishes a track lookup for a PlayerActivity3 on the UI side: it drops dialog 3, applies the
 * item and its TrackInfo, then shows dialog 2.
 */
package com.mivorio.dev553226.app520222;

final class TrackLoadedRunnable2 implements Runnable {
   final PlayerActivity3 activity;
   final AudioItem item;
   final TrackInfo callback;

   TrackLoadedRunnable2(PlayerActivity3 activity, AudioItem item, TrackInfo callback) {
      this.activity = activity;
      this.item = item;
      this.callback = callback;
   }

   public final void run() {
      this.activity.removeDialog(3);
      // Details from the item and callback are applied first so that access$4600 and dialog 2 see
      // the new values.
      PlayerActivity3.access$3200(this.activity, this.item, this.callback);
      PlayerActivity3.access$4600(this.activity);
      this.activity.progressDialogShowing = true;
      this.activity.showDialog(2);
      // Called last, after the dialog is up, with just the item's id.
      PlayerActivity3.access$4100(this.activity, this.item.getId());
   }
}
