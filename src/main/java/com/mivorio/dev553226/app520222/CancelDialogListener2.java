/*
 * When a dialog is cancelled, clears the activity's infoDialogShowing flag, which other code sets
 * true just before showing dialog 2.
 */
package com.mivorio.dev553226.app520222;

import android.content.DialogInterface;

final class CancelDialogListener2 implements DialogInterface.OnCancelListener {

	final Audio89759 activity;

	CancelDialogListener2(Audio89759 audio89759) {
		activity = audio89759;
	}

	@Override
	public final void onCancel(DialogInterface dialoginterface) {
		activity.infoDialogShowing = false;
	}
}
