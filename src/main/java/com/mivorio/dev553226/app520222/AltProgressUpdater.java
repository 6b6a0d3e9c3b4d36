/*
 * Copies the playback service's position to the Audio89750 seek bar and time label, and posts
 * itself again every second while the service plays.
 */
package com.mivorio.dev553226.app520222;

final class AltProgressUpdater
    implements Runnable
{

    final Audio89750 screen;

    AltProgressUpdater(Audio89750 audio89750)
    {
        screen = audio89750;
    }

    public final void run()
    {
        if (screen.audioService != null)
        {
            if (screen.seekBar != null)
            {
                int i = screen.audioService.getPosition();
                // -1 means there is no position: the bar still gets -1 and the label shows 0:00.
                if (i != -1)
                {
                    screen.seekBar.setProgress(i);
                    screen.setTimeText(Audio89750.formatTime(i));
                } else
                {
                    screen.seekBar.setProgress(i);
                    screen.setTimeText("0:00");
                }
                if (screen.audioService.isPlaying())
                {
                    // It is not posted again once playback stops, or when the service or seek bar
                    // is missing.
                    screen.seekBar.postDelayed(screen.progressUpdater, 1000L);
                    return;
                }
            } else
            {
                Audio89750.refreshPlayback();
                return;
            }
        }
    }
}
