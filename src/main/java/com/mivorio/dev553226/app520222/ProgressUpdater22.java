/*
 * Updates the seek bar and elapsed time from the player, reposting itself every second while
 * playing; when there is no seek bar it calls an Audio89758 helper instead.
 */
package com.mivorio.dev553226.app520222;

final class ProgressUpdater22
    implements Runnable
{

    final Audio89758 audio;

    ProgressUpdater22(Audio89758 audio)
    {
        this.audio = audio;
    }

    public final void run()
    {
        if (audio.audioService != null)
        {
            if (audio.seekBar != null)
            {
                int i = audio.audioService.getPosition();
                // A position of -1 shows 0:00 instead of being formatted, while the bar still
                // receives -1.
                if (i != -1)
                {
                    audio.seekBar.setProgress(i);
                    audio.setElapsedTime(Audio89758.access$3000(i));
                } else
                {
                    audio.seekBar.setProgress(i);
                    audio.setElapsedTime("0:00");
                }
                if (audio.audioService.isPlaying())
                {
                    audio.seekBar.postDelayed(audio.progressUpdater, 1000L);
                }
            } else
            {
                Audio89758.access$4000();
            }
        }
    }
}
