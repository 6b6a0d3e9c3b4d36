/*
 * Cancels the activity's infoTask, allowing its thread to be interrupted, then calls two helpers
 * and removes dialog 3.
 */
package com.mivorio.dev553226.app520222;

import android.content.DialogInterface;

final class CancelTaskListener3 implements DialogInterface.OnCancelListener
{
	final Audio89767 activity;
	
	CancelTaskListener3(Audio89767 act) {
		this.activity = act;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		// A null infoTask makes this a no-op.
		if (activity.infoTask != null) {
			activity.infoTask.cancel(true);
			Audio89767.access$5300(activity);
			Audio89767.access$5000(activity);
			activity.removeDialog(3);
		}
	}
}
