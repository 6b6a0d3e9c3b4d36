/*
 * Sends the user's drags on the Audio89747 seek bar to the playback service and updates the
 * current time label.
 */
package com.mivorio.dev553226.app520222;

import android.widget.SeekBar;

final class PlaybackSeekListener
    implements android.widget.SeekBar.OnSeekBarChangeListener
{

    final Audio89747 screen;

    PlaybackSeekListener(Audio89747 audio89747)
    {
        screen = audio89747;
    }

    public final void onProgressChanged(SeekBar seekbar, int i, boolean flag)
    {
        // Only changes made by the user act here, so ProgressUpdater's setProgress calls never
        // seek back.
        if (flag && screen.audioService != null)
        {
            if (screen.isPlayingPlaylist())
            {
                screen.audioService.seekTo(i);
            }
            // The label follows the drag even when isPlayingPlaylist is false.
            screen.setCurrentTime(TimeFormatter.format(i));
        }
    }

    public final void onStartTrackingTouch(SeekBar seekbar)
    {
    }

    public final void onStopTrackingTouch(SeekBar seekbar)
    {
    }
}
