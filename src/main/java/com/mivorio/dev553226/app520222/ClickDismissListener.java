/*
 * Dialog button listener that clears the activity's track-info flag whichever button is pressed,
 * since the button index is ignored.
 */
package com.mivorio.dev553226.app520222;

import android.content.DialogInterface;

final class ClickDismissListener
    implements android.content.DialogInterface.OnClickListener
{

    final Audio89757 audio;

    ClickDismissListener(Audio89757 audio)
    {
        this.audio = audio;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        audio.showingTrackInfo = false;
    }
}
