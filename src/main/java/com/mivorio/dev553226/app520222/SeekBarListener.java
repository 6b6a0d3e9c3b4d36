/*
 * Turns user drags on the seek bar into seeks on Audio89592's AudioService. Changes with fromUser
 * false, such as setProgress from the progress updater, are ignored, so they never cause a seek.
 */
package com.mivorio.dev553226.app520222;

import android.widget.SeekBar;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final Audio89592 audio;

    SeekBarListener(Audio89592 audio) {
        this.audio = audio;
    }

    @Override
    public final void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
        if (fromUser && this.audio.audioService != null) {
            // When seeking is not allowed, the elapsed-time label still follows the thumb,
            // although playback does not move.
            if (this.audio.canSeek()) {
                this.audio.audioService.seekTo(progress);
            }
            this.audio.setElapsedTime(Audio89592.access$3000(progress));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
