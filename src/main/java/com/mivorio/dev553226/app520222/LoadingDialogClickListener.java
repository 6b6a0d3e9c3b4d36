/*
 * When any button of its dialog is clicked, clears the Audio89747 showingTrackInfo flag; which
 * button was pressed makes no difference.
 */
package com.mivorio.dev553226.app520222;

import android.content.DialogInterface;

final class LoadingDialogClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final Audio89747 screen;

    LoadingDialogClickListener(Audio89747 audio89747)
    {
        screen = audio89747;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        screen.showingTrackInfo = false;
    }
}
