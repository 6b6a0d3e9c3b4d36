/*
 * Stores the bound playback service on the Audio89757 activity and synchronises playlists once
 * binding completes. A paused service starts the time blinker. An empty service playlist receives
 * the local one, and a service playlist that isSamePlaylist matches is adopted locally and given
 * to the adapter. Both of these branches also apply the static enabled flag as auto-play. The list
 * view is reloaded when needsReload is set, and cache state is tracked last.
 */
package com.mivorio.dev553226.app520222;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AudioServiceConnectionB implements ServiceConnection {
	final Audio89757 audio;
	AudioServiceConnectionB(Audio89757 audio) {
		this.audio = audio;
	}
	public final void onServiceConnected(ComponentName name, IBinder service) {
		audio.audioService = (AudioService) ((ServiceBinder) service).getService();
		audio.serviceConnected = true;
		audio.refreshSeekBar();
		// Only the paused state starts the blinker; playing or stopped states leave it as it is.
		if (audio.audioService.getState() == PlaybackState.Paused) {
			audio.timeBlinker.start();
		}
		if (audio.playlist != null && audio.audioService != null) {
			Playlist audioPlaylist = audio.audioService.getPlaylist();
			if (audioPlaylist == null || audioPlaylist.size() == 0) {
				audio.audioService.setPlaylist(audio.playlist);
				audio.audioService.notifyPlaylistChanged();
				audio.audioService.setAutoPlay(Audio89757.enabled);
			} else {
				// When the lists do not match, the service keeps its own playlist and the local
				// one is not replaced.
				if (audio.playlist.isSamePlaylist(audioPlaylist)) {
					audio.playlist = audioPlaylist;
					audio.audioService.notifyPlaylistChanged();
					audio.audioService.setAutoPlay(Audio89757.enabled);
					PlaylistAdapter adapter = (PlaylistAdapter)audio.getListAdapter();
					if (adapter != null) {
						adapter.setPlaylist(audioPlaylist);
					}
				}
			}
			// The reload check is reached only when the activity has a playlist.
			if (audio.needsReload) {
				audio.refreshListView(audio.getListView());
			}
		}
		audio.trackCacheState();
	}
	public final void onServiceDisconnected(ComponentName name) {
		// Only the flag is cleared; audioService still holds the old reference.
		audio.serviceConnected = false;
	}
}
