/*
 * Updates the seek bar and time text from the service's current position, and while audio plays
 * reposts the activity's progressUpdater one second later.
 */
package com.mivorio.dev553226.app520222;

import android.widget.SeekBar;

final class ProgressUpdater4 implements Runnable
{
	final Audio89767 audio;
	
	ProgressUpdater4(Audio89767 activity)
	{
		this.audio = activity;
	}
	
	@Override
	public final void run()
	{
		// An unbound service means no update and no repost, so the loop ends here.
		if (this.audio.audioService != null) {
			final SeekBar seeker = this.audio.seekBar;
			if (seeker != null) {
				final int progress = this.audio.audioService.getCurrentPosition();
				// A position of -1 sets the label to 0:00 rather than a formatted time.
				if (progress != -1) {
					seeker.setProgress(progress);
					this.audio.setTimeText(Audio89767.access$3000(progress));
				} else {
					seeker.setProgress(progress);
					this.audio.setTimeText("0:00");
				}
				
				// Keep updating once a second while playback runs
				if (this.audio.audioService.isPlaying()) {
					seeker.postDelayed(this.audio.progressUpdater, 1000L);
				}
			} else {
				Audio89767 audio = this.audio;
				Audio89767.access$4000();
			}
		}
	}
}
