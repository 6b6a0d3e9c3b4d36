/*
 * On cancel of the dialog that owns this listener, cancels Audio89591's pending infoTask with
 * cancel(true). It then calls access$5300 and access$5000 and removes dialog 3. When no task is
 * pending, the cancel does nothing.
 */
package com.mivorio.dev553226.app520222;

import android.content.DialogInterface;

final class CancelPendingTaskListener implements DialogInterface.OnCancelListener {
    final Audio89591 audio;

    CancelPendingTaskListener(Audio89591 audio) {
        this.audio = audio;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (this.audio.infoTask != null) {
            this.audio.infoTask.cancel(true);
            Audio89591.access$5300(this.audio);
            Audio89591.access$5000(this.audio);
            this.audio.removeDialog(3);
        }
    }
}
