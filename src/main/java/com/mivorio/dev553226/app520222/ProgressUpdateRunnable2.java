/*
 * Copies the service's playback position into the seek bar and time label, then posts
 * progressRunnable again after 1000 ms as long as the service is playing.
 */
package com.mivorio.dev553226.app520222;

final class ProgressUpdateRunnable2 implements Runnable {
	final PlayerActivity player;

	ProgressUpdateRunnable2(PlayerActivity player) {
		this.player = player;
	}

	@Override
	public final void run() {
		if (this.player.audioService == null) {
			return;
		}

		if (this.player.seekBar != null) {
			int position = this.player.audioService.getPosition();
			// A position of -1 is still passed to the bar, but the label shows 0:00 instead of a
			// formatted time.
			if (position != -1) {
				this.player.seekBar.setProgress(position);
				this.player.setTimeText(PlayerActivity.formatTime(position));
			} else {
				this.player.seekBar.setProgress(position);
				this.player.setTimeText("0:00");
			}

			// Once playback stops, nothing is rescheduled and the loop ends until progressRunnable
			// is posted again.
			if (this.player.audioService.isPlaying()) {
				this.player.seekBar.postDelayed(this.player.progressRunnable, 1000L);
			}
		} else {
			// Without a seek bar, it refreshes the controls and does not reschedule.
			PlayerActivity.updateControls();
		}
	}
}
