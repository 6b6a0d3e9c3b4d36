/*
 * Clears the activity's infoDialogShowing flag on any button click; which button was pressed does
 * not matter.
 */
package com.mivorio.dev553226.app520222;

import android.content.DialogInterface;

final class PlayClickListener implements DialogInterface.OnClickListener
{
	final Audio89767 activity;
	
	PlayClickListener(Audio89767 act) {
		this.activity = act;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		activity.infoDialogShowing = false;
	}
}
