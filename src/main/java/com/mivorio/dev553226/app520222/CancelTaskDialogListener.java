/*
 * When the dialog is cancelled while an info task exists, cancels that task, calls access$5300 and
 * access$5000, and removes dialog 3; without a task nothing happens.
 */
package com.mivorio.dev553226.app520222;

import android.content.DialogInterface;

final class CancelTaskDialogListener implements DialogInterface.OnCancelListener {

	final Audio89759 activity;

	CancelTaskDialogListener(Audio89759 audio89759) {
		activity = audio89759;
	}

	@Override
	public final void onCancel(DialogInterface dialoginterface) {
		if (activity.infoTask != null) {
			activity.infoTask.cancel(true);
			Audio89759.access$5300(activity);
			Audio89759.access$5000(activity);
			activity.removeDialog(3);
		}
	}
}
