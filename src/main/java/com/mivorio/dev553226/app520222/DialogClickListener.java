/*
 * Clears Audio89591's infoDialogShowing flag on any button click, whichever button (which) was
 * pressed.
 */
package com.mivorio.dev553226.app520222;

import android.content.DialogInterface;

final class DialogClickListener implements DialogInterface.OnClickListener {
    final Audio89591 audio;

    DialogClickListener(Audio89591 audio) {
        this.audio = audio;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.audio.infoDialogShowing = false;
    }
}
