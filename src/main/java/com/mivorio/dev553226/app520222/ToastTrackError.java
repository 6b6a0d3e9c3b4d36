/*
 * Removes dialog 3 and shows a long toast saying the track info could not be fetched.
 */
package com.mivorio.dev553226.app520222;

import android.widget.Toast;

final class ToastTrackError implements Runnable {
    final Audio89763 player;

    ToastTrackError(Audio89763 playerActivity2) {
        this.player = playerActivity2;
    }

    @Override
    public final void run() {
        player.removeDialog(3);
        Toast.makeText(player, R.string.unable_to_get_track_info, 1).show();
    }
}
