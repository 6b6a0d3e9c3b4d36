/*
 * Seeks a PlayerActivity2's playback when the user drags its seek bar and keeps the time label in
 * step.
 */
package com.mivorio.dev553226.app520222;

import android.widget.SeekBar;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
   final PlayerActivity2 activity;

   SeekBarListener(PlayerActivity2 activity) {
      this.activity = activity;
   }

   public final void onProgressChanged(SeekBar seekBar, int progress, boolean input) {
      // Only user-made changes act; setProgress calls from the progress updater arrive with input
      // false, so they cause no seek.
      if(input) {
         if(this.activity.audioService != null) {
            if(this.activity.canSeek()) {
               this.activity.audioService.seekTo(progress);
            }

            // The label follows the drag even when canSeek() refuses the seek.
            this.activity.setTimeLabel(PlayerActivity2.access$3000(progress));
         }
      }
   }

   public final void onStartTrackingTouch(SeekBar seekBar) {
   }

   public final void onStopTrackingTouch(SeekBar seekBar) {
   }
}
