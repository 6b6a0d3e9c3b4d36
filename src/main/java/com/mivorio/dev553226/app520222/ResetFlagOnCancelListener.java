/*
 * Clears PlayerActivity2's dialogShown flag when a dialog is cancelled, for example with the back
 * key.
 */
package com.mivorio.dev553226.app520222;

import android.content.DialogInterface;

final class ResetFlagOnCancelListener implements DialogInterface.OnCancelListener {
    final PlayerActivity2 activity;

    ResetFlagOnCancelListener(final PlayerActivity2 playerActivity) {
        activity = playerActivity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        activity.dialogShown = false;
    }
}
