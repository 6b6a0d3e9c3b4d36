/*
 * Updates the seek bar and position text from the player's position and, while playing, reposts
 * activity.progressUpdater one second later, so the updates repeat until playback stops.
 */
package com.mivorio.dev553226.app520222;

final class ProgressRunnable implements Runnable {

	final Audio89759 activity;

	ProgressRunnable(Audio89759 audio89759) {
		activity = audio89759;
	}

	@Override
	public final void run() {
		if (activity.audioService != null) {
			if (activity.seekBar != null) {
				int position = activity.audioService.getPosition();
				// A position of -1 shows 0:00 instead of a formatted time.
				if (position != -1) {
					activity.seekBar.setProgress(position);
					activity.setPositionText(Audio89759.access$3000(position));
				} else {
					activity.seekBar.setProgress(position);
					activity.setPositionText("0:00");
				}
				// keep updating once a second while playing
				if (activity.audioService.isPlaying()) {
					activity.seekBar.postDelayed(activity.progressUpdater, 1000L);
				}
			} else {
				Audio89759.access$4000();
			}
		}
	}
}
