package com.mivorio.dev553226.app520222;

/**
 * Playback times for the time labels.
 */
public final class TimeFormatter
{
    /**
     * Milliseconds as "m:ss", or "h:mm:ss" from one hour on; 61000 gives "1:01".
     */
    public static String format(int millis)
    {
        // Negative times count as zero, and parts of a second are dropped, so 1999 gives "0:01".
        int seconds = Math.max(millis, 0) / 1000;
        int hours = seconds / 3600;
        if (hours > 0)
        {
            // Minutes wrap at 60 only in this form: 3725000 gives "1:02:05".
            return String.format("%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }
}
