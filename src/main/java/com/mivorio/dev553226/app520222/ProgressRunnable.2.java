/*
 * Updates a PlayerActivity2's seek bar and time label from the playback position and reschedules
 * the activity's progressUpdater every second while audio plays.
 */
package com.mivorio.dev553226.app520222;

final class ProgressRunnable implements Runnable {
   final PlayerActivity2 activity;

   ProgressRunnable(PlayerActivity2 audio) {
      this.activity = audio;
   }

   public final void run() {
      if(this.activity.audioService != null) {
         if(this.activity.seekBar != null) {
            int progress = this.activity.audioService.getCurrentPosition();
            // A position of -1 still goes to the seek bar, but the label shows "0:00" instead of
            // being formatted by access$3000.
            if(progress != -1) {

               this.activity.seekBar.setProgress(progress);
               this.activity.setTimeLabel(PlayerActivity2.access$3000(progress));
            } else {
               this.activity.seekBar.setProgress(progress);
               this.activity.setTimeLabel("0:00");
            }

            // Once playback stops the updater is not reposted, so something else must post it
            // again to resume updates.
            if(this.activity.audioService.isPlaying()) {
               this.activity.seekBar.postDelayed(this.activity.progressUpdater, 1000L);
            }
         } else {
            // With no seek bar, access$4000 is called instead and nothing is reposted.
            PlayerActivity2.access$4000();
         }
      }
   }
}
