/*
 * Cancelling the dialog this is attached to clears showingTrackInfo on the Audio89751 activity, so
 * the activity stops treating track info as shown.
 */
package com.mivorio.dev553226.app520222;

import android.content.DialogInterface;

final class DialogCancelListener2 implements DialogInterface.OnCancelListener {
    private final Audio89751 player;

    DialogCancelListener2(Audio89751 player) {
        this.player = player;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        player.showingTrackInfo = false;
    }
}
