/*
 * Clears PlayerActivity's dialogShown flag on a dialog click, whichever button index is passed in.
 */
package com.mivorio.dev553226.app520222;

import android.content.DialogInterface;

final class ClearFlagOnClickListener implements DialogInterface.OnClickListener {
    final PlayerActivity activity;

    ClearFlagOnClickListener(final PlayerActivity playerActivity) {
        activity = playerActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.dialogShown = false;
    }
}
