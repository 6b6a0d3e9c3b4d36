/*
 * Scrolls the view back to trackInfoScrollY, which is read when the runnable runs, with the
 * horizontal offset set to zero.
 */
package com.mivorio.dev553226.app520222;

import android.widget.ScrollView;

final class ScrollToPositionRunnable3
    implements Runnable
{

    final Audio89747 screen;
    final ScrollView view;

    ScrollToPositionRunnable3(Audio89747 audio89747, ScrollView scrollview)
    {
        screen = audio89747;
        view = scrollview;
    }

    public final void run()
    {
        view.scrollTo(0, screen.trackInfoScrollY);
    }
}
