/*
 * Seek bar listener that reacts only to user drags, seeking the Audio89590 player and updating the
 * elapsed-time display.
 */
package com.mivorio.dev553226.app520222;

import android.widget.SeekBar;

final class SeekListener implements android.widget.SeekBar.OnSeekBarChangeListener
{
    SeekListener(Audio89590 audio89590)
    {
        audio = audio89590;
    }

    public final void onProgressChanged(SeekBar seekbar, int i, boolean flag)
    {
        if(flag && audio.player != null)
        {
            // The elapsed time is updated from the progress even while the player is not yet
            // prepared, so the display follows the drag.
            if(audio.isPlayerPrepared())
                audio.player.seekTo(i);
            audio.setElapsedTime(Audio89590.access$3000(i));
        }
    }

    public final void onStartTrackingTouch(SeekBar seekbar)
    {
    }

    public final void onStopTrackingTouch(SeekBar seekbar)
    {
    }

    final Audio89590 audio;
}
