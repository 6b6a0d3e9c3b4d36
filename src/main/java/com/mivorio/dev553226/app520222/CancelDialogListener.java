/*
 * When the dialog it is attached to is cancelled, for example with the back key, this clears the
 * activity's showingTrackInfo flag.
 */
package com.mivorio.dev553226.app520222;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnCancelListener
{
	final Audio89753 activity;

	CancelDialogListener(Audio89753 audActivity){ activity = audActivity; }

	@Override
	public final void onCancel(DialogInterface dialog) 
	{
		activity.showingTrackInfo = false;
	}
}
