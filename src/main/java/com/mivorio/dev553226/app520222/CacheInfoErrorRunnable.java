/*
 * Removes dialog 3 and shows the unable_to_get_track_info string as a long toast.
 */
package com.mivorio.dev553226.app520222;

import android.widget.Toast;

final class CacheInfoErrorRunnable implements Runnable
{
	final Audio89768 activity;
	
	CacheInfoErrorRunnable(Audio89768 activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.removeDialog(3);
		Toast.makeText(activity, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
	}
}
