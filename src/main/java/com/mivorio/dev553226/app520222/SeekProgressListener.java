/*
 * Turns user drags of the seek bar into seeks on the audio service while a playlist is playing,
 * and updates the time text to the dragged position either way.
 */
package com.mivorio.dev553226.app520222;

import android.widget.SeekBar;

final class SeekProgressListener implements SeekBar.OnSeekBarChangeListener {
    private final Audio89752 player;

    SeekProgressListener(Audio89752 player) {
        this.player = player;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set from code, such as by the progress updater, has fromUser false and is
        // ignored, so it is not sent back as a seek.
        if (fromUser && (player.audioService != null)) {
            // Without isPlayingPlaylist only the time text follows the drag.
            if (player.isPlayingPlaylist()) {
                player.audioService.seekTo(progress);
            }
            player.setCurrentTime(TimeFormatter.format(progress));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
