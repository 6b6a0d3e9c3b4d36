/*
 * Seeks a PlayerActivity3's playback when the user drags its seek bar and keeps the time label in
 * step.
 */
package com.mivorio.dev553226.app520222;

import android.widget.SeekBar;

final class SeekBarListener2 implements SeekBar.OnSeekBarChangeListener {
   final PlayerActivity3 activity;

   SeekBarListener2(PlayerActivity3 audio2) {
      this.activity = audio2;
   }

   public final void onProgressChanged(SeekBar seekBar, int progress, boolean input) {
      // Changes from setProgress, such as the per-second updater, arrive with input false and are
      // ignored, so only user drags seek.
      if(input) {
         if(this.activity.audioService != null) {
            if(this.activity.canSeek()) {
               this.activity.audioService.seekTo(progress);
            }

            // The label is updated whether or not canSeek() let the seek happen.
            this.activity.setTimeLabel(PlayerActivity3.access$3000(progress));
         }
      }
   }

   public final void onStartTrackingTouch(SeekBar seekBar) {
   }

   public final void onStopTrackingTouch(SeekBar seekBar) {
   }
}
