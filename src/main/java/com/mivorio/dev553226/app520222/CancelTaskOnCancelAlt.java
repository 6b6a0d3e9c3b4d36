/*
 * When the dialog is cancelled and a cache sync task exists, it cancels that task with
 * interruption, hides and clears the track info, and removes dialog 3.
 */
package com.mivorio.dev553226.app520222;

import android.content.DialogInterface;

final class CancelTaskOnCancelAlt implements DialogInterface.OnCancelListener {
    final Audio89763 player;

    CancelTaskOnCancelAlt(Audio89763 playerActivity2) {
        this.player = playerActivity2;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (player.cacheSyncTask != null) {
            player.cacheSyncTask.cancel(true);
            player.hideTrackInfo();
            player.clearTrackFields();
            player.removeDialog(3);
        }
    }
}
