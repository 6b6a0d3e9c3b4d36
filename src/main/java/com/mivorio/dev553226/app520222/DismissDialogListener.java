/*
 * Clears the activity's showingTrackInfo flag when any dialog button is pressed, whatever its
 * which value.
 */
package com.mivorio.dev553226.app520222;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener
{
	final Audio89753 activity;
	
	DismissDialogListener(Audio89753 audActivity){ activity = audActivity; }

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		activity.showingTrackInfo = false;
	}
}
