/*
 * Restores a PlayerActivity2's track details for one AudioItem without metadata: it swaps dialog 3
 * for dialog 2, keeping only title and duration from the item.
 */
package com.mivorio.dev553226.app520222;

final class RestoreRunnable implements Runnable {
   final PlayerActivity2 activity;
   final AudioItem item;

   RestoreRunnable(PlayerActivity2 activity, AudioItem item) {
      this.activity = activity;
      this.item = item;
   }

   public final void run() {
      this.activity.removeDialog(3);
      PlayerActivity2.access$5000(this.activity);

      PlayerActivity2.access$5300(this.activity);

      this.activity.trackTitle = this.item.getTitle();
      // Artist, album, year and genre are all cleared, since no metadata is available on this
      // path.
      this.activity.artist = "";
      this.activity.album = "";
      this.activity.year = "";
      this.activity.genre = "";
      this.activity.duration = this.item.getDuration();
      PlayerActivity2.access$4600(this.activity);

      // Set before showing dialog 2 so the dialog's listeners can clear it later.
      this.activity.progressDialogShowing = true;
      this.activity.showDialog(2);
   }
}
