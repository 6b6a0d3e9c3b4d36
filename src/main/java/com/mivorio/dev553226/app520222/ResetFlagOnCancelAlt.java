/*
 * Cancelling the dialog sets the player's loading flag to false and does nothing else.
 */
package com.mivorio.dev553226.app520222;

import android.content.DialogInterface;

final class ResetFlagOnCancelAlt implements DialogInterface.OnCancelListener {
    final Audio89763 player;

    ResetFlagOnCancelAlt(Audio89763 playerActivity2) {
        this.player = playerActivity2;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.player.loading = false;
    }
}
