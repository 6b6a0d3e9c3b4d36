/*
 * Sends the user's drags on the Audio89750 seek bar to the playback service and updates the time
 * label to match.
 */
package com.mivorio.dev553226.app520222;

import android.widget.SeekBar;

final class AltPlaybackSeekListener
    implements android.widget.SeekBar.OnSeekBarChangeListener
{

    final Audio89750 screen;

    AltPlaybackSeekListener(Audio89750 audio89750)
    {
        screen = audio89750;
    }

    public final void onProgressChanged(SeekBar seekbar, int i, boolean flag)
    {
        // Only changes made by the user act here, so the progress updater's setProgress calls do
        // not trigger a seek.
        if (flag && screen.audioService != null)
        {
            if (screen.canSeek())
            {
                screen.audioService.seekTo(i);
            }
            // The label follows the drag even when canSeek is false.
            screen.setTimeText(Audio89750.formatTime(i));
        }
    }

    public final void onStartTrackingTouch(SeekBar seekbar)
    {
    }

    public final void onStopTrackingTouch(SeekBar seekbar)
    {
    }
}
