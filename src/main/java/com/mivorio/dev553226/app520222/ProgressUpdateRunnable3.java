/*
 * Refreshes the seek bar and position text from the playback service. While playback continues, it
 * reposts the screen's progressRunnable every 1000 ms, giving a once-a-second loop that stops on
 * its own when isPlaying turns false. With no seek bar it only calls access$4000; with no service
 * it does nothing.
 */
package com.mivorio.dev553226.app520222;

final class ProgressUpdateRunnable3 implements Runnable
{

    final Audio89751 audio;

    ProgressUpdateRunnable3(Audio89751 audio89751)
    {

        super();
        audio = audio89751;
    }

    @Override
    public final void run()
    {

        if (audio.audioService != null)
        {
            if (audio.seekBar != null)
            {
                int pos = audio.audioService.getPosition();
                // A position of -1 is passed to setProgress as is, which ProgressBar clamps to its
                // range, and the text is set to "0:00". Any other position is formatted by
                // access$3000.
                if (pos != -1)
                {
                    audio.seekBar.setProgress(pos);
                    audio.setPositionText(Audio89751.access$3000(pos));
                }
                else
                {
                    audio.seekBar.setProgress(pos);
                    audio.setPositionText("0:00");
                }

                if (audio.audioService.isPlaying())
                {
                    // Reposts the screen's progressRunnable field, not necessarily this instance,
                    // and only while playback is running at this moment.
                    audio.seekBar.postDelayed(audio.progressRunnable, 1000L);
                }
            }
            else
            {
                Audio89751.access$4000();
            }
        }
    }
}
