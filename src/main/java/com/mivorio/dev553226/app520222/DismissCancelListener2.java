/*
 * Clears the screen's infoDialogShown flag when the info dialog is cancelled, for example by the
 * back key, so the screen no longer counts it as shown.
 */
package com.mivorio.dev553226.app520222;

import android.content.DialogInterface;

final class DismissCancelListener2 implements DialogInterface.OnCancelListener
{

    final Audio89750 audio;

    DismissCancelListener2(Audio89750 audio89750)
    {

        super();
        audio = audio89750;
    }

    @Override
    public final void onCancel(DialogInterface dialoginterface)
    {

        audio.infoDialogShown = false;
    }
}
