/*
 * Removes dialog 3 and shows the unable_to_get_track_info string in a long toast.
 */
package com.mivorio.dev553226.app520222;

import android.widget.Toast;

final class TrackInfoErrorRunnable5 implements Runnable
{
	final Audio89767 activity;
	
	TrackInfoErrorRunnable5(Audio89767 act) {
		this.activity = act;
	}
	@Override
	public final void run() {
		activity.removeDialog(3);
		Toast.makeText(activity, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
	}
}
