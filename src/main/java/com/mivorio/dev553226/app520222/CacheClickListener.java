/*
 * Clears the activity's infoDialogShowing flag on a click of any dialog button; the button index
 * passed in is ignored.
 */
package com.mivorio.dev553226.app520222;

import android.content.DialogInterface;

final class CacheClickListener implements DialogInterface.OnClickListener
{
	final Audio89768 activity;
	
	CacheClickListener(Audio89768 activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.infoDialogShowing = false;
	}
}
