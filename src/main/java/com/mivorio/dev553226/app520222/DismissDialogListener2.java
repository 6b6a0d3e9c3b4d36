/*
 * A dialog button click clears the activity's infoDialogShowing flag, the same effect
 * CancelDialogListener2 has when a dialog is cancelled.
 */
package com.mivorio.dev553226.app520222;

import android.content.DialogInterface;

final class DismissDialogListener2 implements DialogInterface.OnClickListener {

	final Audio89759 activity;

	DismissDialogListener2(Audio89759 audio89759) {
		activity = audio89759;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int which) {
		activity.infoDialogShowing = false;
	}
}
