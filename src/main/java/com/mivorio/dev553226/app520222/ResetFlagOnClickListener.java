/*
 * Clears PlayerActivity2's dialogShown flag on a dialog click, whichever button index is passed
 * in.
 */
package com.mivorio.dev553226.app520222;

import android.content.DialogInterface;

final class ResetFlagOnClickListener implements DialogInterface.OnClickListener {
    final PlayerActivity2 activity;

    ResetFlagOnClickListener(final PlayerActivity2 playerActivity) {
        activity = playerActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.dialogShown = false;
    }
}
