/*
 * Removes dialog 3 from an Audio89755 and shows a long toast reporting that track info could not
 * be loaded.
 */
package com.mivorio.dev553226.app520222;

import android.widget.Toast;

final class TrackInfoErrorTask2 implements Runnable
{
	final Audio89755 activity;

	TrackInfoErrorTask2(Audio89755 audActivity){ activity = audActivity; }

	@Override
	public final void run() 
	{
		activity.removeDialog(3);
		Toast.makeText(activity, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
	}
}
