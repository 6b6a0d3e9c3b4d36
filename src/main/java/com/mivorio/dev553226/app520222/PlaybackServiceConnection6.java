/*
 * Binds the activity to the playback service and reconciles playlists once it is bound. On connect
 * it stores the service, refreshes the controls and calls access$6800 if playback is paused. It
 * then either hands its playlist to a service that has none or adopts the service's playlist when
 * both share a source, and runs two more helpers if playOnConnect is set.
 */
package com.mivorio.dev553226.app520222;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlaybackServiceConnection6 implements ServiceConnection
{
	final Audio89768 activity;
	
	PlaybackServiceConnection6(Audio89768 activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName className, IBinder iservice) {
		// The binder must be a ServiceBinder whose service is an AudioService, or the casts throw.
		this.activity.audioService = (AudioService)((ServiceBinder) iservice).getService();
		this.activity.serviceBound = true;
		this.activity.updatePlayerControls();
		Audio89768.access$4000();
		
		if (this.activity.audioService.getState() == PlaybackState.Paused) {
			Audio89768.access$6800(this.activity);
		}
		
		// Playlist syncing is skipped when the activity has no playlist; access$7100 still runs at
		// the end.
		if (this.activity.playlist != null) {
			if (this.activity.audioService != null) {
				Playlist servicePlaylist = this.activity.audioService.getPlaylist();
				// A null service playlist and one of size zero are both treated as empty.
				if (servicePlaylist == null || servicePlaylist.size() == 0) {
					// The service has no playlist yet, hand it ours
					this.activity.audioService.setPlaylist(this.activity.playlist);
					this.activity.audioService.syncPlaylist();
					this.activity.audioService.setClientTag(Audio89768.access$4800());
				} else if (this.activity.playlist.hasSameSource(servicePlaylist)) {
					// Adopt the playlist the service is already using
					this.activity.playlist = servicePlaylist;
					this.activity.audioService.syncPlaylist();
					this.activity.audioService.setClientTag(Audio89768.access$4800());
					Audio89768.access$4800();
					
					PlaylistAdapter adapter = (PlaylistAdapter) this.activity.getListAdapter();
					if (adapter != null) {
						adapter.setPlaylist(servicePlaylist);
					}
				}
				
				// If the service already holds a playlist from a different source, neither branch
				// runs and each side keeps its own playlist.
				Audio89768.access$4800();
				if (this.activity.playOnConnect) {
					Audio89768.access$7600(this.activity);
					Audio89768.access$7700(this.activity);
				}
			}
		}
		
		Audio89768.access$7100(this.activity);
	}

	@Override
	public final void onServiceDisconnected(ComponentName className) {
		this.activity.serviceBound = false;
	}
}
