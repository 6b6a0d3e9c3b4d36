/*
 * Copies the playback service's position to the Audio89747 seek bar and time label, and posts
 * seekUpdater again every second while playing.
 */
package com.mivorio.dev553226.app520222;

final class ProgressUpdater
    implements Runnable
{

    final Audio89747 screen;

    ProgressUpdater(Audio89747 audio89747)
    {
        screen = audio89747;
    }

    public final void run()
    {
        if (screen.audioService != null)
        {
            if (screen.seekBar != null)
            {
                int i = screen.audioService.getCurrentPosition();
                // -1 means there is no position: the bar still gets -1, and the label shows 0:00.
                if (i != -1)
                {
                    screen.seekBar.setProgress(i);
                    screen.setCurrentTime(TimeFormatter.format(i));
                } else
                {
                    screen.seekBar.setProgress(i);
                    screen.setCurrentTime("0:00");
                }
                if (screen.audioService.isPlaying())
                {
                    // It is not posted again once playback stops, or when the service or seek bar
                    // is null.
                    screen.seekBar.postDelayed(screen.seekUpdater, 1000L);
                    return;
                }
            }
        }
    }
}
