/*
 * Clears the activity's infoDialogShowing flag when the dialog this listener is attached to is
 * cancelled.
 */
package com.mivorio.dev553226.app520222;

import android.content.DialogInterface;

final class CacheCancelListener implements DialogInterface.OnCancelListener
{
	final Audio89768 activity;
	
	CacheCancelListener(Audio89768 activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.infoDialogShowing = false;
	}
}
