package com.mivorio.dev553226.app520222;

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
                screen.currentTimeView.setVisibility(0);
            } else
            {
                // 4 hides the view but keeps its layout space, so the row does not shift.
                screen.currentTimeView.setVisibility(4);
            }
            Audio89747 audio89747 = screen;
            boolean flag;
            if (!screen.indicatorVisible)
            {
                flag = true;
            } else
            {
                flag = false;
            }
            audio89747.indicatorVisible = flag;
        }
    }
}
