/*
 * On connecting to the player service it stores the service, marks it bound, refreshes player
 * state and reconciles playlists: an empty service playlist is replaced by the activity's, while a
 * compatible one replaces the activity's playlist and the adapter's. An incompatible non-empty
 * service playlist is left alone. If pendingOnConnect is set, access$7600 and access$7700 run
 * after that.
 */
package com.mivorio.dev553226.app520222;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlayerServiceConnection3 implements ServiceConnection {

	final Audio89759 activity;

	PlayerServiceConnection3(Audio89759 audio89759) {
		activity = audio89759;
	}

	@Override
	public final void onServiceConnected(ComponentName componentname, IBinder ibinder) {
		activity.audioService = (AudioService)((ServiceBinder)ibinder).getService();
		activity.audioServiceBound = true;
		activity.refreshPlayerState();
		Audio89759.access$4000();
		// A paused player gets access$6800 straight away, before any playlist work.
		if (activity.audioService.getState() == PlayerState.Paused) {
			Audio89759.access$6800(activity);
		}
		if (activity.playlist != null && activity.audioService != null) {
			Playlist playlist = activity.audioService.getPlaylist();
			if (playlist == null || playlist.size() == 0) {
				// the service has nothing to play yet: hand it this playlist
				activity.audioService.setPlaylist(activity.playlist);
				activity.audioService.updatePlaylistState();
				AudioService service = activity.audioService;
				service.applySettings(Audio89759.access$4800());
			} else
			if (activity.playlist.isCompatibleWith(playlist)) {
				// adopt the playlist the service is already using
				activity.playlist = playlist;
				activity.audioService.updatePlaylistState();
				AudioService service = activity.audioService;
				service.applySettings(Audio89759.access$4800());
				Audio89759.access$4800();
				// With no adapter, only the activity's playlist field is replaced.
				PlaylistAdapter playlistadapter = (PlaylistAdapter)activity.getListAdapter();
				if (playlistadapter != null) {
					playlistadapter.setPlaylist(playlist);
				}
			}
			Audio89759.access$4800();
			if (activity.pendingOnConnect) {
				Audio89759.access$7600(activity);
				Audio89759.access$7700(activity);
			}
		}
		// access$7100 runs on every connect, whether or not a playlist was reconciled.
		Audio89759.access$7100(activity);
	}

	@Override
	public final void onServiceDisconnected(ComponentName componentname) {
		activity.audioServiceBound = false;
	}
}
