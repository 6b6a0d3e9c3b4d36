/*
 * Cancelling the dialog sets the player's loading flag to false and does nothing else.
 */
package com.mivorio.dev553226.app520222;

import android.content.DialogInterface;

final class ResetFlagOnCancel implements DialogInterface.OnCancelListener {
    final Audio89762 player;

    ResetFlagOnCancel(Audio89762 playerActivity) {
        this.player = playerActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.player.loading = false;
    }
}
