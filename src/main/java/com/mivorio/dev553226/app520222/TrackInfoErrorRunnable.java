/*
 * Closes dialog 3 and shows a long toast (duration 1 is Toast.LENGTH_LONG) with
 * unable_to_get_track_info, using Audio89591 as the Context.
 */
package com.mivorio.dev553226.app520222;

import android.widget.Toast;

final class TrackInfoErrorRunnable implements Runnable {
    final Audio89591 audio;

    TrackInfoErrorRunnable(Audio89591 audio) {
        this.audio = audio;
    }

    @Override
    public final void run() {
        this.audio.removeDialog(3);
        Toast.makeText(this.audio, R.string.unable_to_get_track_info, 1).show();
    }
}
