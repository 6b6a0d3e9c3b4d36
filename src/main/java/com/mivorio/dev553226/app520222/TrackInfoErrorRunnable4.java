/*
 * Removes dialog 3 and shows a long toast with the unable_to_get_track_info string on the
 * Audio89751 activity.
 */
package com.mivorio.dev553226.app520222;

import android.widget.Toast;

final class TrackInfoErrorRunnable4 implements Runnable {
    private final Audio89751 player;

    TrackInfoErrorRunnable4(Audio89751 player) {
        this.player = player;
    }

    @Override
    public final void run() {
        player.removeDialog(3);
        Toast.makeText(player, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
