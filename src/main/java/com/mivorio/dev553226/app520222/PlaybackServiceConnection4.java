/*
 * Ties an Audio89753 to the playback service, refreshes the seek bar and playback UI, and calls
 * resumePlayback if the service is paused. An empty service is given the activity's playlist. A
 * matching service playlist replaces the activity's own. In both cases the current play order is
 * passed on. A pending restore then restores now-playing and playback state, and onPlaylistLoaded
 * always runs last.
 */
package com.mivorio.dev553226.app520222;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlaybackServiceConnection4 implements ServiceConnection
{
	final Audio89753 activity;
	
	PlaybackServiceConnection4(Audio89753 audActivity)
	{
		activity = audActivity;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service)
	{
		activity.audioService = (AudioService)((ServiceBinder)service).getService();
		
		activity.serviceBound = true;
		activity.updateSeekBar();
		Audio89753.refreshPlaybackUi();
		if(activity.audioService.getState() ==
				PlaybackState.Paused)
		{
			Audio89753.resumePlayback(activity);
		}

		if(activity.playlist != null && activity.audioService != null)
		{
			Playlist playlist = activity.audioService.getPlaylist();
		
			if(playlist == null || (playlist.getItemCount() == 0))
			{
				//the service has no playlist yet, hand it ours
				activity.audioService.setPlaylist(activity.playlist);
				activity.audioService.refreshPlaylist();
				activity.audioService.setPlayOrder(Audio89753.getCurrentPlayOrder());
			} else if(activity.playlist.matches(playlist)){
				activity.playlist = playlist;
				
				activity.audioService.refreshPlaylist();
				
				activity.audioService.setPlayOrder(Audio89753.getCurrentPlayOrder());

				Audio89753.getCurrentPlayOrder();
				PlaylistAdapter adapter = 
					(PlaylistAdapter)activity.getListAdapter();
				if(adapter != null)
				{
					adapter.setPlaylist(playlist);
				}
			}
			
			Audio89753.getCurrentPlayOrder();
			
			// A restore can only happen when both a playlist and the service exist.
			if(activity.pendingRestore)
			{
				Audio89753.restoreNowPlaying(activity);
				Audio89753.restorePlaybackState(activity);
			}
		}

		Audio89753.onPlaylistLoaded(activity);
	}


	@Override
	public final void onServiceDisconnected(ComponentName name)
	{
		activity.serviceBound = false;
	}
}
