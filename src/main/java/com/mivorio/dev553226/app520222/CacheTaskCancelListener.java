/*
 * On cancel, stops the activity's infoTask with interruption allowed, calls two activity helpers
 * and removes dialog 3.
 */
package com.mivorio.dev553226.app520222;

import android.content.DialogInterface;

final class CacheTaskCancelListener implements DialogInterface.OnCancelListener
{
	final Audio89768 activity;
	
	CacheTaskCancelListener(Audio89768 act) {
		this.activity = act;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		// If there is no infoTask, nothing is done.
		if (this.activity.infoTask != null) {
			this.activity.infoTask.cancel(true);
			Audio89768.access$5300(this.activity);
			Audio89768.access$5000(this.activity);
			this.activity.removeDialog(3);
		}
	}
}
