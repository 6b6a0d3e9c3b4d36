/*
 * Sets Audio89753's seek bar and time label from the service position. While playing, it posts
 * progressRunnable again after one second, so the loop ends by itself once playback stops.
 */
package com.mivorio.dev553226.app520222;

final class ProgressUpdateTask implements Runnable
{
	final Audio89753 activity;
	
	ProgressUpdateTask(Audio89753 audActivity)
	{
		activity = audActivity;
	}

	@Override
	public final void run() 
	{
		if(activity.audioService != null)
		{
			if(activity.seekBar != null)
			{
				int ndx = activity.audioService.getCurrentPosition();
		
				// A position of -1 shows 0:00 instead of a formatted time.
				if(ndx != -1)
				{
					activity.seekBar.setProgress(ndx);
		
					activity.setCurrentTime(Audio89753.formatTime(ndx));
				}
				else
				{
					activity.seekBar.setProgress(ndx);
					activity.setCurrentTime("0:00");
				}
		
				if(activity.audioService.isPlaying())
				{
					//update again in one second while playing
					activity.seekBar.postDelayed(activity.progressRunnable, 1 * 1000);
				}
			}
			else
			{
				// Without a seek bar, the static UI refresh runs instead and nothing is reposted.
				Audio89753.refreshPlaybackUi();
			}
		}
	}	
}
