/*
 * Lets the user scrub with Audio89755's seek bar.
 */
package com.mivorio.dev553226.app520222;

import android.widget.SeekBar;

final class ProgressSeekListener2 implements SeekBar.OnSeekBarChangeListener
{
	final Audio89755 activity;

	ProgressSeekListener2(Audio89755 audActivity){ activity = audActivity;  }

	@Override
	public final void onProgressChanged(SeekBar pSeekBar, int pProgress, boolean pFromUser)
	{
		// Programmatic changes, such as those from the progress update task, are ignored so they
		// never cause a seek.
		if(pFromUser)
		{
			if(activity.audioService != null)
			{
				// Outside playlist playback, the time label still follows the bar but the service
				// is not sought.
				if(activity.isPlayingPlaylist())
				{
					activity.audioService.seekTo(pProgress);
				}

				activity.setCurrentTime(TimeFormatter.format(pProgress));
			}
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar pSeekBar){}

	@Override
	public final void onStopTrackingTouch(SeekBar pSeekBar){}
}
