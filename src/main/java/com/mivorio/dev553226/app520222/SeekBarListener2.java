/*
 * Seeks the playback service as the user drags the seek bar and keeps the position text in step.
 * Progress set by code arrives with fromuser false and is ignored, so the bar's own updates never
 * trigger seeks.
 */
package com.mivorio.dev553226.app520222;

import android.widget.SeekBar;

final class SeekBarListener2 implements SeekBar.OnSeekBarChangeListener
{

    final Audio89751 audio;

    SeekBarListener2(Audio89751 audio89751)
    {

        super();
        audio = audio89751;
    }

    @Override
    public final void onProgressChanged(SeekBar seekbar, int progress,
        boolean fromuser)
    {

        if (fromuser && audio.audioService != null)
        {
            // The text is updated even when the track is not seekable, so the label follows the
            // drag while playback stays where it was.
            if (audio.isSeekable())
            {
                audio.audioService.seekTo(progress);
            }
            audio.setPositionText(
                Audio89751.access$3000(progress));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekbar)
    {}

    @Override
    public final void onStopTrackingTouch(SeekBar seekbar)
    {}
}
