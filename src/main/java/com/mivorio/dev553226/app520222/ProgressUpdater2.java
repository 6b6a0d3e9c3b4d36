/*
 * Updates the seek bar and elapsed-time label from the player position, then reposts itself one
 * second later while playback continues, so the updates stop once playback pauses or stops.
 */
package com.mivorio.dev553226.app520222;

final class ProgressUpdater2 implements Runnable
{
    final Audio89757 audio;

    ProgressUpdater2(Audio89757 audio)
    {
        this.audio = audio;
    }

    public final void run()
    {
        if (audio.audioService != null)
        {
            if (audio.seekBar != null)
            {
                int i = audio.audioService.getCurrentPosition();
                // A position of -1 shows 0:00 on the label, while the bar still receives -1.
                if (i != -1)
                {
                    audio.seekBar.setProgress(i);
                    audio.setTimeCurrent(TimeFormatter.format(i));
                } else
                {
                    audio.seekBar.setProgress(i);
                    audio.setTimeCurrent("0:00");
                }
                if (audio.audioService.isPlaying())
                {
                    audio.seekBar.postDelayed(audio.progressRunnable, 1000L);
                }
            }
        }
    }
}
