/*
 * Seek bar listener that acts only on user drags while a player exists: it seeks when the activity
 * allows it and always updates the elapsed label.
 */
package com.mivorio.dev553226.app520222;

import android.widget.SeekBar;

final class SeekListener2
    implements android.widget.SeekBar.OnSeekBarChangeListener
{

    final Audio89758 audio;

    SeekListener2(Audio89758 audio)
    {
        this.audio = audio;
    }

    public final void onProgressChanged(SeekBar seekbar, int i, boolean fromUser)
    {
        if (fromUser && audio.audioService != null)
        {
            if (audio.canSeek())
            {
                audio.audioService.seekTo(i);
            }
            // The label follows the thumb even when seeking isn't allowed.
            audio.setElapsedTime(Audio89758.access$3000(i));
        }
    }

    public final void onStartTrackingTouch(SeekBar seekbar)
    {
    }

    public final void onStopTrackingTouch(SeekBar seekbar)
    {
    }
}
