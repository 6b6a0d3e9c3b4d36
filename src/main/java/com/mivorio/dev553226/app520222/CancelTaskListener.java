/*
 * On cancel of the track-info dialog, stops the running trackInfoTask, allowing interruption, and
 * calls access$5300 and then access$5000 on the screen. It also removes dialog 3 so the dialog is
 * rebuilt next time. With no task set, nothing happens.
 */
package com.mivorio.dev553226.app520222;

import android.content.DialogInterface;

final class CancelTaskListener implements DialogInterface.OnCancelListener
{

    final Audio89750 audio;

    CancelTaskListener(Audio89750 audio89750)
    {

        super();
        audio = audio89750;
    }

    @Override
    public final void onCancel(DialogInterface dialoginterface)
    {

        if (audio.trackInfoTask != null)
        {
            audio.trackInfoTask.cancel(true);
            Audio89750.access$5300(audio);
            Audio89750.access$5000(audio);
            audio.removeDialog(3);
        }
    }
}
