/*
 * When its dialog is cancelled, clears the Audio89747 showingTrackInfo flag, so the info view is
 * no longer marked as showing.
 */
package com.mivorio.dev553226.app520222;

import android.content.DialogInterface;

final class LoadingDialogCancelListener
    implements android.content.DialogInterface.OnCancelListener
{

    final Audio89747 screen;

    LoadingDialogCancelListener(Audio89747 audio89747)
    {
        screen = audio89747;
    }

    public final void onCancel(DialogInterface dialoginterface)
    {
        screen.showingTrackInfo = false;
    }
}
