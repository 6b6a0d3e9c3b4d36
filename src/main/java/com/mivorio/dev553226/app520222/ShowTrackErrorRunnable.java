/*
 * Removes dialog 3 and shows a long toast saying the track info could not be obtained.
 */
package com.mivorio.dev553226.app520222;

import android.widget.Toast;

final class ShowTrackErrorRunnable implements Runnable {

	final Audio89759 activity;

	ShowTrackErrorRunnable(Audio89759 audio89759) {
		activity = audio89759;
	}

	@Override
	public final void run() {
		activity.removeDialog(3);
		Toast.makeText(activity, R.string.unable_to_get_track_info, 1).show();
	}
}
