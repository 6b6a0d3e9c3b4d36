/*
 * Toggles the Audio89750 play indicator on each run, so posting it again and again makes the
 * indicator blink. When the indicator view is null it does nothing.
 */
package com.mivorio.dev553226.app520222;

final class AltPlayIndicatorBlinker
    implements Runnable
{

    final Audio89750 screen;

    AltPlayIndicatorBlinker(Audio89750 audio89750)
    {
        screen = audio89750;
    }

    public final void run()
    {
        if (screen.playIndicator != null)
        {
            if (screen.indicatorVisible)
            {
                screen.playIndicator.setVisibility(0);
            } else
            {
                // 4 is View.INVISIBLE: the view is hidden but keeps its layout space.
                screen.playIndicator.setVisibility(4);
            }
            Audio89750 audio89750 = screen;
            boolean flag;
            if (!screen.indicatorVisible)
            {
                flag = true;
            } else
            {
                flag = false;
            }
            audio89750.indicatorVisible = flag;
        }
    }
}
