/*
 * Dialog cancel listener that clears the activity's track-info flag, so a dialog closed by
 * cancelling no longer counts as shown.
 */
package com.mivorio.dev553226.app520222;

import android.content.DialogInterface;

final class CancelDismissListener
    implements android.content.DialogInterface.OnCancelListener
{

    final Audio89757 audio;

    CancelDismissListener(Audio89757 audio)
    {
        this.audio = audio;
    }

    public final void onCancel(DialogInterface dialoginterface)
    {
        audio.showingTrackInfo = false;
    }
}
