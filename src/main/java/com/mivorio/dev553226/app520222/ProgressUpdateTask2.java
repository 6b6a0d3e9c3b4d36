/*
 * Works like ProgressUpdateTask but for Audio89755: it sets the seek bar and time text from the
 * service position, formats with TimeFormatter and reposts after 1000 ms while playing.
 */
package com.mivorio.dev553226.app520222;

final class ProgressUpdateTask2 implements Runnable
{
	final Audio89755 activity;

	ProgressUpdateTask2(Audio89755 audActivity){ activity = audActivity; }

	@Override
	public final void run() 
	{
		int ndx;

		if(activity.audioService != null)
		{
			if(activity.seekBar != null)
			{
				ndx = activity.audioService.getCurrentPosition();

				// A position of -1 gets the fixed text 0:00.
				if(ndx != -1)
				{
					activity.seekBar.setProgress(ndx);

					activity.setCurrentTime(TimeFormatter.format(ndx));
				}
				else
				{
					activity.seekBar.setProgress(ndx);
					activity.setCurrentTime("0:00");
				}

				// Once playback stops the chain ends, and something else must post it again.
				if(activity.audioService.isPlaying())
				{
					activity.seekBar.postDelayed(activity.progressRunnable, 1000);
				}
			}
		}
	}	
}
