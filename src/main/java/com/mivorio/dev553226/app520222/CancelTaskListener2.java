/*
 * When the dialog is cancelled, cancels the running track-info task with interruption, clears it
 * on the activity and removes dialog 3; with no task it does nothing.
 */
package com.mivorio.dev553226.app520222;

import android.content.DialogInterface;

final class CancelTaskListener2
    implements android.content.DialogInterface.OnCancelListener
{

    final Audio89757 audio;

    CancelTaskListener2(Audio89757 audio)
    {
        this.audio = audio;
    }

    public final void onCancel(DialogInterface dialoginterface)
    {
        if (audio.trackInfoTask != null)
        {
            audio.trackInfoTask.cancel(true);
            audio.clearInfoTask();
            audio.removeDialog(3);
        }
    }
}
