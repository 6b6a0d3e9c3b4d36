/*
 * When the dialog is cancelled and an info task exists, cancels it with interruption, calls two
 * Audio89758 helpers and removes dialog 3; with no task it does nothing.
 */
package com.mivorio.dev553226.app520222;

import android.content.DialogInterface;

final class CancelTaskListener22
    implements android.content.DialogInterface.OnCancelListener
{

    final Audio89758 audio;

    CancelTaskListener22(Audio89758 audio)
    {
        this.audio = audio;
    }

    public final void onCancel(DialogInterface dialoginterface)
    {
        if (audio.infoTask != null)
        {
            audio.infoTask.cancel(true);
            Audio89758.access$5300(audio);
            Audio89758.access$5000(audio);
            audio.removeDialog(3);
        }
    }
}
