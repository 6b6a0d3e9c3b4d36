/*
 * Any button click on the dialog this is attached to clears showingTrackInfo on the Audio89751
 * activity, whichever button was pressed.
 */
package com.mivorio.dev553226.app520222;

import android.content.DialogInterface;

final class DialogClickListener2 implements DialogInterface.OnClickListener {
    private final Audio89751 player;

    DialogClickListener2(Audio89751 player) {
        this.player = player;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        player.showingTrackInfo = false;
    }
}
