/*
 * When the loading dialog is cancelled, this stops PlayerActivity2's loadTask, clears loading
 * state and track info, and removes dialog 3; with no task, none of these steps run.
 */
package com.mivorio.dev553226.app520222;

import android.content.DialogInterface;

final class CancelLoadDialogListener implements DialogInterface.OnCancelListener {
    final PlayerActivity2 activity;

    CancelLoadDialogListener(final PlayerActivity2 playerActivity) {
        activity = playerActivity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // cancel the loading task
        if (activity.loadTask != null) {
            // cancel(true) also interrupts the task's thread if it is already running.
            activity.loadTask.cancel(true);
            activity.stopLoading();
            activity.resetTrackInfo();
            activity.removeDialog(3);
        }
    }
}
