/*
 * Updates a PlayerActivity3's seek bar and time label from the playback position and reschedules
 * the activity's progressUpdater every second while audio plays.
 */
package com.mivorio.dev553226.app520222;

final class ProgressRunnable2 implements Runnable {
   final PlayerActivity3 activity;

   ProgressRunnable2(PlayerActivity3 audio3) {
      this.activity = audio3;
   }

   public final void run() {
      if(this.activity.audioService != null) {
         if(this.activity.seekBar != null) {
            int progress = this.activity.audioService.getCurrentPosition();
            // A position of -1 is still written to the seek bar, but the label is fixed at "0:00"
            // rather than formatted by access$3000.
            if(progress != -1) {

               this.activity.seekBar.setProgress(progress);
               this.activity.setTimeLabel(PlayerActivity3.access$3000(progress));
            } else {
               this.activity.seekBar.setProgress(progress);
               this.activity.setTimeLabel("0:00");
            }

            // When playback is not running the chain of posts ends until the updater is posted
            // again elsewhere.
            if(this.activity.audioService.isPlaying()) {
               this.activity.seekBar.postDelayed(this.activity.progressUpdater, 1000L);
            }
         } else {
            // With no seek bar, access$4000 runs instead and no repost happens.
            PlayerActivity3.access$4000();
         }
      }
   }
}
