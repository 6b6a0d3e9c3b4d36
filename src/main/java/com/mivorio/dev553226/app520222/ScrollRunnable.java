/*
 * Scrolls the given view back to the activity's saved track-info vertical offset, with the
 * horizontal offset at zero.
 */
package com.mivorio.dev553226.app520222;

import android.widget.ScrollView;

final class ScrollRunnable
    implements Runnable
{

    final ScrollView scrollView;
    final Audio89757 audio;

    ScrollRunnable(Audio89757 audio, ScrollView scrollview)
    {
        this.audio = audio;
        scrollView = scrollview;
    }

    public final void run()
    {
        scrollView.scrollTo(0, audio.trackInfoScrollY);
    }
}
