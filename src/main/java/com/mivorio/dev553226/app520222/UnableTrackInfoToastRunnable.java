/*
 * Removes dialog 3 and shows a long toast, with the activity as context, saying track info could
 * not be obtained.
 */
package com.mivorio.dev553226.app520222;

import android.widget.Toast;

final class UnableTrackInfoToastRunnable implements Runnable {
	final Audio89756 audio;
	UnableTrackInfoToastRunnable(Audio89756 audio) {
		this.audio = audio;
	}
	public final void run() {
		audio.removeDialog(3);
		Toast.makeText(audio, R.string.unable_to_get_track_info, 1).show();
	}
}
