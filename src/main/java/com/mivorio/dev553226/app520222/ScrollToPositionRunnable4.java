/*
 * Scrolls the given ScrollView to x 0 and the screen's scrollY. scrollY is read when the runnable
 * runs, not when it is created, so the latest stored offset is used.
 */
package com.mivorio.dev553226.app520222;

import android.widget.ScrollView;

final class ScrollToPositionRunnable4 implements Runnable
{

    final Audio89750 audio;

    final ScrollView scrollView;

    ScrollToPositionRunnable4(Audio89750 audio89750, ScrollView scrollview)
    {

        super();
        audio = audio89750;
        scrollView = scrollview;
    }

    @Override
    public final void run()
    {

        scrollView.scrollTo(0, audio.scrollY);
    }
}
