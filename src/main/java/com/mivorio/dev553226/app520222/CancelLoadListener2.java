/*
 * When the loading dialog is cancelled, this stops PlayerActivity's loadTask, clears loading state
 * and track info, and removes dialog 3; nothing happens without a task.
 */
package com.mivorio.dev553226.app520222;

import android.content.DialogInterface;

final class CancelLoadListener2 implements DialogInterface.OnCancelListener {
    final PlayerActivity activity;

    CancelLoadListener2(final PlayerActivity playerActivity) {
        activity = playerActivity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // cancel the loading task
        if (activity.loadTask != null) {
            // Passing true allows a running task's thread to be interrupted.
            activity.loadTask.cancel(true);
            activity.stopLoading();
            activity.resetTrackInfo();
            activity.removeDialog(3);
        }
    }
}
