/*
 * A click on any dialog button, whatever its which value, sets the player's loading flag back to
 * false.
 */
package com.mivorio.dev553226.app520222;

import android.content.DialogInterface;

final class ResetFlagOnClickAlt implements DialogInterface.OnClickListener {
    final Audio89763 player;

    ResetFlagOnClickAlt(Audio89763 playerActivity2) {
        this.player = playerActivity2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.player.loading = false;
    }
}
