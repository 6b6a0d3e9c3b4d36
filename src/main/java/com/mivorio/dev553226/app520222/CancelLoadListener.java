/*
 * Cancelling the dialog stops a running info task and undoes what it set up. Pending playback is
 * cleared, track info is reset and dialog 3 is removed. Without a task, nothing happens.
 */
package com.mivorio.dev553226.app520222;

import android.content.DialogInterface;

final class CancelLoadListener implements DialogInterface.OnCancelListener
{
	final Audio89753 activity;
	
	CancelLoadListener(Audio89753 audActivity){ activity = audActivity; }

	@Override
	public final void onCancel(DialogInterface dialog)
	{
		if(activity.infoTask != null)
		{
			activity.infoTask.cancel(true);

			Audio89753.clearPendingPlayback(activity);

			Audio89753.resetTrackInfo(activity);
			activity.removeDialog(3);
		}
	}
}
