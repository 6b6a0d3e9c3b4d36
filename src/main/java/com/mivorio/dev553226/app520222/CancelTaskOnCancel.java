/*
 * When the dialog is cancelled and a cache sync task exists, it cancels that task with
 * interruption, hides and clears the player's track info, and removes dialog 3.
 */
package com.mivorio.dev553226.app520222;

import android.content.DialogInterface;

final class CancelTaskOnCancel implements DialogInterface.OnCancelListener {
    final Audio89762 player;

    CancelTaskOnCancel(Audio89762 playerActivity) {
        this.player = playerActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (this.player.cacheSyncTask != null) {
            this.player.cacheSyncTask.cancel(true);
            Audio89762.hideTrackInfo(this.player);
            Audio89762.clearTrackFields(this.player);
            this.player.removeDialog(3);
        }
    }
}
