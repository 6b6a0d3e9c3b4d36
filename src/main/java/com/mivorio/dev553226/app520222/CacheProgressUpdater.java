/*
 * Syncs the activity's seek bar and time label with the playback position, and reposts the
 * activity's progressUpdater after 1000 ms while audio is playing.
 */
package com.mivorio.dev553226.app520222;

import android.widget.SeekBar;

final class CacheProgressUpdater implements Runnable
{
	final Audio89768 activity;
	
	CacheProgressUpdater(Audio89768 activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void run()
	{
		// With no service bound nothing is updated or reposted, which ends the update loop.
		if (this.activity.audioService != null) {
			final SeekBar seeker = this.activity.seekBar;
			if (seeker != null) {
				final int progress = this.activity.audioService.getCurrentPosition();
				// A position of -1 shows 0:00 instead of a formatted time.
				if (progress != -1) {
					seeker.setProgress(progress);
					this.activity.setTimeText(Audio89768.access$3000(progress));
				} else {
					seeker.setProgress(progress);
					this.activity.setTimeText("0:00");
				}
				
				// Keep updating once a second while playback runs
				if (this.activity.audioService.isPlaying()) {
					seeker.postDelayed(this.activity.progressUpdater, 1000L);
				}
			} else {
				Audio89768 audio = this.activity;
				Audio89768.access$4000();
			}
		}
	}
}
