/*
 * Marks the info dialog as closed by clearing infoDialogShowing whenever that dialog is cancelled.
 */
package com.mivorio.dev553226.app520222;

import android.content.DialogInterface;

final class PlayCancelListener implements DialogInterface.OnCancelListener
{
	final Audio89767 activity;
	
	PlayCancelListener(Audio89767 act) {
		this.activity = act;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.infoDialogShowing = false;
	}
}
