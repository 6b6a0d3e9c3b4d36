package com.mivorio.dev553226.app520222;

import android.view.View;

/**
 * Each run shows or hides the current time, then flips the flag, so repeated posts make it
 * blink.
 */
final class PlayIndicatorBlinker
    implements Runnable
{

    final Audio89747 screen;

    PlayIndicatorBlinker(Audio89747 audio89747)
    {
        screen = audio89747;
    }

    public final void run()
    {
        if (screen.currentTimeView != null)
        {
            if (screen.indicatorVisible)
            {
                screen.currentTimeView.setVisibility(View.VISIBLE);
            } else
            {
                // INVISIBLE hides the view but keeps its layout space, so the row does not shift.
                screen.currentTimeView.setVisibility(View.INVISIBLE);
            }
            screen.indicatorVisible = !screen.indicatorVisible;
        }
    }
}
