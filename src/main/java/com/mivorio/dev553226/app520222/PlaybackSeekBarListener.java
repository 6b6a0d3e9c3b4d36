/*
 * Lets the user seek in PlayerActivity3 by dragging the bar. Only changes the user makes, with b
 * true, are handled, and only while a player service is present.
 */
package com.mivorio.dev553226.app520222;

import android.widget.SeekBar;

final class PlaybackSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final PlayerActivity3 activity;

    PlaybackSeekBarListener(final PlayerActivity3 playerActivity) {
        activity = playerActivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        if (b) {
            if (activity.playerService != null) {
                // The position is sought only while playback is active, but the time label follows
                // the drag either way; i goes unchanged to both seekTo and formatTime.
                if (activity.isPlaybackActive()) {
                    activity.playerService.seekTo(i);
                }
                activity.updateTimeText(PlayerActivity3.formatTime(i));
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
