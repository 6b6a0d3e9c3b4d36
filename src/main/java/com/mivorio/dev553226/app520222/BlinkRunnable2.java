/*
 * Toggles the screen's blinkView on each run: 0 (View.VISIBLE) when blinkOn is set, 4
 * (View.INVISIBLE, which keeps its layout space) otherwise. It then flips blinkOn so the next run
 * does the opposite, and does nothing while blinkView is null.
 */
package com.mivorio.dev553226.app520222;

final class BlinkRunnable2 implements Runnable
{

    final Audio89751 audio;

    BlinkRunnable2(Audio89751 audio89751)
    {

        super();
        audio = audio89751;
    }

    @Override
    public final void run()
    {

        if (audio.blinkView != null)
        {
            if (audio.blinkOn)
            {
                audio.blinkView.setVisibility(0);
            }
            else
            {
                audio.blinkView.setVisibility(4);
            }
            audio.blinkOn = !audio.blinkOn ? true : false;
        }
    }
}
