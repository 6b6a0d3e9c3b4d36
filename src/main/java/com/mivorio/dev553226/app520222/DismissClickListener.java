/*
 * Clears infoDialogShown when any dialog button is pressed; the button id is ignored, so every
 * button closes the info state the same way.
 */
package com.mivorio.dev553226.app520222;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener
{

    final Audio89750 audio;

    DismissClickListener(Audio89750 audio89750)
    {

        super();
        audio = audio89750;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int butttonId)
    {

        audio.infoDialogShown = false;
    }
}
