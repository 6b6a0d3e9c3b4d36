/*
 * Any button click on the dialog this is attached to clears showingTrackInfo on the Audio89752
 * activity, whichever button was pressed.
 */
package com.mivorio.dev553226.app520222;

import android.content.DialogInterface;

final class DialogClickListenerAlt implements DialogInterface.OnClickListener {
    private final Audio89752 player;

    DialogClickListenerAlt(Audio89752 player) {
        this.player = player;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        player.showingTrackInfo = false;
    }
}
