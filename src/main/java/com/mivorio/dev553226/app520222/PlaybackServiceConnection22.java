/*
 * Ties an Audio89755 to the playback service, then updates the seek bar and starts the time blink
 * if the service is paused. A service with no playlist or an empty one receives the activity's
 * playlist. If it holds the same playlist, the activity and adapter adopt the service's instance.
 * onPlaylistLoaded runs last in every case.
 */
package com.mivorio.dev553226.app520222;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlaybackServiceConnection22 implements ServiceConnection
{
	final Audio89755 activity;

	PlaybackServiceConnection22(Audio89755 audActivity){ activity = audActivity; }

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service)
	{
		Playlist playlist;
		PlaylistAdapter adapter;

		activity.audioService = (AudioService)((ServiceBinder)service).getService();

		activity.serviceBound = true;
		activity.updateSeekBar();
		// A service found paused on connect gets the paused display (the blinking time).
		if(activity.audioService.getState() == PlaybackState.Paused)
		{
			activity.startTimeBlink();
		}

		// Nothing is reconciled while the activity has no playlist.
		if((activity.playlist == null) || (activity.audioService == null)){ }
		else
		{
			playlist = activity.audioService.getPlaylist();

			if((playlist == null) || (playlist.size() == 0))
			{
				//the service has no playlist yet, hand it ours
				activity.audioService.setPlaylist(activity.playlist);
				activity.audioService.notifyPlaylistChanged();
				// Auto play is on only when sFirstLaunch is set.
				activity.audioService.setAutoPlay(Audio89755.sFirstLaunch);
			}
			else if(activity.playlist.isSamePlaylist(playlist))
			{
				// Adopting the service's object means activity, adapter and service share one
				// playlist instance.
				activity.playlist = playlist;

				activity.audioService.notifyPlaylistChanged();

				activity.audioService.setAutoPlay(Audio89755.sFirstLaunch);

				adapter = (PlaylistAdapter)activity.getListAdapter();

				if(adapter != null)
				{
					adapter.setPlaylist(playlist);
				}
			}

			// A different non-empty service playlist is left alone; the pending restore still
			// refreshes the list.
			if(activity.pendingRestore)
			{
				activity.refreshList(activity.getListView());
			}
		}

		activity.onPlaylistLoaded();
	}

	@Override
	public final void onServiceDisconnected(ComponentName name)
	{
		activity.serviceBound = false;
	}
}
