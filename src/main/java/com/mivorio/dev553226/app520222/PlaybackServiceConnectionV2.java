/*
 * Connects the V2 player activity to the playback service. On connect it stores the service,
 * refreshes bindings and controls, and restores a paused state. It then reconciles playlists: a
 * missing or empty service playlist receives the activity's playlist, and a matching one replaces
 * the activity's copy. After that it restores the saved view and progress when a restore is
 * pending, and signals that the player is ready. Disconnect only clears serviceBound.
 */
package com.mivorio.dev553226.app520222;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlaybackServiceConnectionV2 implements ServiceConnection {
	final PlayerActivityV2 player;

	PlaybackServiceConnectionV2(PlayerActivityV2 player) {
		this.player = player;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		this.player.audioService = (AudioService)((ServiceBinder)service).getService();
		this.player.serviceBound = true;
		this.player.refreshBindings();
		
		PlayerActivityV2.updateControls();

		if (this.player.audioService.getState() == PlaybackState.Paused) {
			PlayerActivityV2.restorePausedState(this.player);
		}

		if (this.player.currentPlaylist != null && this.player.audioService != null) {
			Playlist servicePlaylist = this.player.audioService.getPlaylist();

			// Example: the service reports a playlist of size 0, so the activity's playlist is
			// pushed in, reloaded and given the play order. A non-empty playlist for which sameAs
			// is false is left as it is.
			if (servicePlaylist == null || servicePlaylist.size() == 0) {
				this.player.audioService.setPlaylist(this.player.currentPlaylist);
				this.player.audioService.reload();
				this.player.audioService.setPlayOrder(PlayerActivityV2.getPlayOrder());
			} else if (this.player.currentPlaylist.sameAs(servicePlaylist)) {
				// After this assignment the activity and the service refer to the same playlist
				// object.
				this.player.currentPlaylist = servicePlaylist;
				this.player.audioService.reload();
				this.player.audioService.setPlayOrder(PlayerActivityV2.getPlayOrder());
				PlayerActivityV2.getPlayOrder();
				
				PlaylistAdapter adapter = (PlaylistAdapter)this.player.getListAdapter();
				if (adapter != null) {
					adapter.update(servicePlaylist);
				}
			}

			PlayerActivityV2.getPlayOrder();

			// The pending restore runs only when the activity has a playlist, whichever reconcile
			// branch was taken.
			if (this.player.pendingRestore) {
				PlayerActivityV2.restorePlaylistView(this.player);
				PlayerActivityV2.restoreProgress(this.player);
			}
		}
		
		// This is reached even when the activity has no playlist.
		PlayerActivityV2.onPlayerReady(this.player);
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		this.player.serviceBound = false;
	}
}
