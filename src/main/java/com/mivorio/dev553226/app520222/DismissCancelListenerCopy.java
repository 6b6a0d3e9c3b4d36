/*
 * Clears Audio89592's infoDialogShowing flag when the dialog is cancelled, such as by the back
 * key.
 */
package com.mivorio.dev553226.app520222;

import android.content.DialogInterface;

final class DismissCancelListenerCopy implements DialogInterface.OnCancelListener {
    final Audio89592 audio;

    DismissCancelListenerCopy(Audio89592 audio) {
        this.audio = audio;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.audio.infoDialogShowing = false;
    }
}
