/*
 * Stores the bound playback service on the Audio89756 activity and brings the two into line once
 * binding completes. The seek bar is refreshed first, and the play status only when the service is
 * paused. When the activity holds a playlist, an empty service playlist is replaced by the local
 * one. Otherwise the service's playlist is adopted locally and pushed into the list adapter when
 * the local one reports isUpdateOf it. Cache state is tracked last, with or without a playlist.
 */
package com.mivorio.dev553226.app520222;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AudioServiceConnection2 implements ServiceConnection {
	final Audio89756 audio;
	AudioServiceConnection2(Audio89756 audio) {
		this.audio = audio;
	}
	public final void onServiceConnected(ComponentName name, IBinder service) {
		audio.audioService = (AudioService) ((ServiceBinder) service).getService();
		audio.serviceBound = true;
		audio.onAudioServiceConnected();
		audio.updateSeekBar();
		if (audio.audioService.getPlaybackState() == PlaybackState.Paused) {
			audio.updatePlayStatus();
		}
		if (audio.playlist != null && audio.audioService != null) {
			Playlist audioPlaylist = audio.audioService.getPlaylist();
			// A null or empty service playlist counts as nothing loaded, so the activity's
			// playlist is handed over, refreshed and given the current playback settings.
			if (audioPlaylist == null || audioPlaylist.size() == 0) {
				audio.audioService.setPlaylist(audio.playlist);
				audio.audioService.refresh();
				audio.audioService.applySettings(audio.getPlaybackSettings());
			} else {
				// When this check fails, neither the local nor the service playlist is changed.
				if (audio.playlist.isUpdateOf(audioPlaylist)) {
					audio.playlist = audioPlaylist;
					audio.audioService.refresh();
					audio.audioService.applySettings(audio.getPlaybackSettings());
					audio.getPlaybackSettings();
					PlaylistAdapter adapter = (PlaylistAdapter)audio.getListAdapter();
					if (adapter != null) {
						adapter.setPlaylist(audioPlaylist);
					}
				}
			}
			audio.getPlaybackSettings();
			// A pending restore runs only after the playlist synchronisation above, and only when
			// the activity has a playlist.
			if (audio.pendingRestore) {
				audio.restorePlaylist();
				audio.loadStoredAudio();
			}
		}
		audio.trackCacheState();
	}
	public final void onServiceDisconnected(ComponentName name) {
		// Only the bound flag is cleared; audioService keeps its last reference.
		audio.serviceBound = false;
	}
}
