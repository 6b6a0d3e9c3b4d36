/*
 * Lets the user seek in PlayerActivity2 by dragging the bar. Only user changes, with b true, are
 * handled, and only while a player service is present.
 */
package com.mivorio.dev553226.app520222;

import android.widget.SeekBar;

final class SeekBarListener5 implements SeekBar.OnSeekBarChangeListener {
    final PlayerActivity2 activity;

    SeekBarListener5(final PlayerActivity2 playerActivity) {
        activity = playerActivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        if (b) {
            if (activity.playerService != null) {
                // The position is sought only while playback is active, but the time label tracks
                // the drag either way; i is passed unchanged to both seekTo and formatTime.
                if (activity.isPlaybackActive()) {
                    activity.playerService.seekTo(i);
                }
                activity.updateTimeText(PlayerActivity2.formatTime(i));
            }
        }
    }

    /**
     * Both touch callbacks are empty; seeking happens on each progress change during the drag.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // do nothing
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // do nothing
    }
}
