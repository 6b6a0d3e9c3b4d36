/*
 * Toggles a view on each run: shows it when the shared blink flag is set, hides it otherwise, then
 * inverts the flag so the next run does the opposite.
 */
package com.mivorio.dev553226.app520222;

final class BlinkRunnable4
    implements Runnable
{

    final Audio89758 audio;

    BlinkRunnable4(Audio89758 audio)
    {
        this.audio = audio;
    }

    public final void run()
    {
        boolean nextState = false;
        if (audio.blinkView != null)
        {
            if (audio.blinkOn)
            {
                audio.blinkView.setVisibility(0);
            } else
            {
                // Value 4 is INVISIBLE, so the view keeps its layout space while hidden.
                audio.blinkView.setVisibility(4);
            }
            if (!audio.blinkOn)
            {
                nextState = true;
            }
            audio.blinkOn = nextState;
        }
    }
}
