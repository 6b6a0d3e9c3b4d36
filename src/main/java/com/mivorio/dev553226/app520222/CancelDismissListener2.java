/*
 * Dialog cancel listener that clears the activity's info-dialog flag, so a dialog closed by
 * cancelling no longer counts as shown.
 */
package com.mivorio.dev553226.app520222;

import android.content.DialogInterface;

final class CancelDismissListener2
    implements android.content.DialogInterface.OnCancelListener
{

    final Audio89758 audio;

    CancelDismissListener2(Audio89758 audio)
    {
        this.audio = audio;
    }

    public final void onCancel(DialogInterface dialoginterface)
    {
        audio.infoDialogShown = false;
    }
}
