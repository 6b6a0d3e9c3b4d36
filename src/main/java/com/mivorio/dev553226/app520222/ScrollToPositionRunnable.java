/*
 * Scrolls the view to x = 0 and y = Audio89591.infoScrollY. The offset is read when run()
 * executes, not when the runnable is built.
 */
package com.mivorio.dev553226.app520222;

import android.widget.ScrollView;

final class ScrollToPositionRunnable implements Runnable {
    final Audio89591 audio;
    final ScrollView view;

    ScrollToPositionRunnable(Audio89591 audio, ScrollView view) {
        this.audio = audio;
        this.view = view;
    }

    @Override
    public final void run() {
        this.view.scrollTo(0, this.audio.infoScrollY);
    }
}
