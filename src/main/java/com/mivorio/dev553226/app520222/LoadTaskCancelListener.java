/*
 * When its dialog is cancelled, calls cancel(true) on the Audio89747 track info task, then resets
 * the track info and removes dialog 3. If there is no task, it does nothing.
 */
package com.mivorio.dev553226.app520222;

import android.content.DialogInterface;

final class LoadTaskCancelListener
    implements android.content.DialogInterface.OnCancelListener
{

    final Audio89747 screen;

    LoadTaskCancelListener(Audio89747 audio89747)
    {
        screen = audio89747;
    }

    public final void onCancel(DialogInterface dialoginterface)
    {
        if (screen.trackInfoTask != null)
        {
            screen.trackInfoTask.cancel(true);
            screen.resetTrackInfo();
            screen.removeDialog(3);
        }
    }
}
