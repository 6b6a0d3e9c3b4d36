/*
 * Clears Audio89591's infoDialogShowing flag when the dialog is cancelled, such as by the back
 * key.
 */
package com.mivorio.dev553226.app520222;

import android.content.DialogInterface;

final class DismissCancelListener implements DialogInterface.OnCancelListener {
    final Audio89591 audio;

    DismissCancelListener(Audio89591 audio) {
        this.audio = audio;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.audio.infoDialogShowing = false;
    }
}
