/*
 * Removes dialog 3 from the Audio89752 activity and then shows a long toast with the
 * unable_to_get_track_info string.
 */
package com.mivorio.dev553226.app520222;

import android.widget.Toast;

final class TrackInfoErrorToastRunnable implements Runnable {
    private final Audio89752 player;

    TrackInfoErrorToastRunnable(Audio89752 player) {
        this.player = player;
    }

    @Override
    public final void run() {
        player.removeDialog(3);
        Toast.makeText(player, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
