/*
 * Applies the playlist manager's results to the activity. A loaded or expanded playlist is read
 * from the manager's static current playlist and takes the activity's stored repeat and shuffle
 * modes. It is then handed to the service, shown in the list and, when loaded, saved again. A
 * failed load starts an expansion, and an expansion error hides the progress indicator.
 */
package com.mivorio.dev553226.app520222;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio89752$PlaylistManagerReceiver extends BroadcastReceiver {
    final Audio89752 activity;
    
    public Audio89752$PlaylistManagerReceiver(Audio89752 audioActivity) {
	      activity = audioActivity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
	final Audio89752 audioActivity = this.activity;
	String action = intent.getAction();
	if ("com.mivorio.dev553226.app520222.Audio89752.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action)) {
	// Computed before the activity's playlist is replaced, so it asks whether the service was
	// playing the old playlist. It is also true when the service has no playlist, and false when
	// the service is not bound.
	boolean samePlaylist = audioActivity.audioService != null && (audioActivity.audioService.getPlaylist() == null || audioActivity.audioService.getPlaylist().isSamePlaylist(audioActivity.playlist));
	// The modes come from preferences, so the new playlist takes the modes last chosen on this
	// screen.
	RepeatMode repeatMode = audioActivity.getRepeatMode();
	PlaylistMode playlistMode = audioActivity.getPlaylistMode();
	// The result travels through the manager's static field, not the intent; null means there is
	// nothing to apply.
	Playlist playlistObject = Audio89752_PlaylistManager.getCurrentPlaylist();
	if (playlistObject != null) {
	audioActivity.playlist = playlistObject;
	audioActivity.playlist.setRepeatMode(repeatMode);
	audioActivity.playlist.setPlaylistMode(playlistMode);
	audioActivity.attachPlaylist(audioActivity.playlist);
	audioActivity.updateList(audioActivity.getListView());
	audioActivity.updateModeIndicators();
	// Only the load path saves here; expansion asks the manager to save afterwards through its
	// SAVE_AFTER_EXPANDING extra.
	audioActivity.savePlaylist();
	// The service is pointed at the new object only when it was on the old playlist or had none.
	if (samePlaylist) {
	audioActivity.audioService.setPlaylist(audioActivity.playlist);
	audioActivity.audioService.notifyPlaylistChanged();
	}
	audioActivity.updateSeekBar();
	// Restores the blinking time for a session that is still paused when the screen comes back.
	if (audioActivity.audioService != null && audioActivity.isPlayingPlaylist() && audioActivity.audioService.getState() == PlaybackState.Paused) {
	audioActivity.startTimeBlink();
	}
	}
	} else if ("com.mivorio.dev553226.app520222.Audio89752.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals(action)) {
	// No stored playlist could be used, so one is built and expanded from the resource arrays.
	audioActivity.expandPlaylist();
	} else if ("com.mivorio.dev553226.app520222.Audio89752.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals(action)) {
	boolean samePlaylist = audioActivity.audioService != null && (audioActivity.audioService.getPlaylist() == null || audioActivity.audioService.getPlaylist().isSamePlaylist(audioActivity.playlist));
	RepeatMode repeatMode = audioActivity.getRepeatMode();
	PlaylistMode playlistMode = audioActivity.getPlaylistMode();
	Playlist playlistObject = Audio89752_PlaylistManager.getCurrentPlaylist();
	if (playlistObject != null) {
	audioActivity.playlist = playlistObject;
	audioActivity.playlist.setRepeatMode(repeatMode);
	audioActivity.playlist.setPlaylistMode(playlistMode);
	audioActivity.attachPlaylist(audioActivity.playlist);
	audioActivity.updateList(audioActivity.getListView());
	audioActivity.updateModeIndicators();
	if (samePlaylist) {
	audioActivity.audioService.setPlaylist(audioActivity.playlist);
	audioActivity.audioService.notifyPlaylistChanged();
	}
	}
	// Progress is hidden even when the manager published no playlist.
	audioActivity.hideProgress();
	} else if ("com.mivorio.dev553226.app520222.Audio89752.PlaylistManager.broadcast.PLAYLIST_SAVED".equals(action)) {
	} else if ("com.mivorio.dev553226.app520222.Audio89752.PlaylistManager.broadcast.ERROR".equals(action)) {
	String errStr = intent.getStringExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.STATUS");
	if (errStr != null) {
	// valueOf throws for a status name that is not a PlaylistStatus constant.
	PlaylistStatus playlistStatus = PlaylistStatus.valueOf(errStr);
	switch (playlistStatus) {
	// Only an expansion failure ends the progress that expandPlaylist showed; other statuses
	// change nothing.
	case ERROR_EXPANDING:
	audioActivity.hideProgress();
	break;
	default:
	}
	}
	}
    }
}
