/*
 * Closes loading dialog 3 on PlayerActivity2 and shows a long toast saying the track info could
 * not be obtained.
 */
package com.mivorio.dev553226.app520222;

import android.widget.Toast;

final class ShowTrackErrorRunnable2 implements Runnable {
    final PlayerActivity2 activity;

    ShowTrackErrorRunnable2(final PlayerActivity2 playerActivity) {
        activity = playerActivity;
    }

    @Override
    public void run() {
        activity.removeDialog(3);
        Toast.makeText(activity, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
