/*
 * A click on any dialog button, whatever its which value, sets the player's loading flag to false.
 */
package com.mivorio.dev553226.app520222;

import android.content.DialogInterface;

final class ResetFlagOnClick implements DialogInterface.OnClickListener {
    final Audio89762 player;

    ResetFlagOnClick(Audio89762 playerActivity) {
        this.player = playerActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.player.loading = false;
    }
}
