/*
 * Handles the playlist manager's broadcasts for Audio89757. After a load or an expansion it takes
 * the manager's current playlist and applies the repeat and shuffle modes stored in preferences.
 * It then reconciles that playlist with the audio service's playlist and refreshes the list and
 * the indicators; a load also requests a save. A failed load starts an expansion, whose end
 * arrives as PLAYLIST_EXPANDED. The end of an expansion, or an expanding error, hides the
 * action-bar progress.
 */
package com.mivorio.dev553226.app520222;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio89757$PlaylistManagerReceiver extends BroadcastReceiver
{
	final Audio89757 activity;
	
	public Audio89757$PlaylistManagerReceiver(Audio89757 audio89757)
	{
		activity = audio89757;
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if ("com.mivorio.dev553226.app520222.Audio89757.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action)) {

			boolean wasSelected = false;
			if (activity.audioService != null) {
				final Playlist p2;
				p2 = activity.audioService.getPlaylist();
				// This is computed before activity.playlist is replaced, so it compares the
				// service's playlist with the old one; a service without a playlist counts as
				// selected. With no service it stays false, which also keeps the audioService
				// calls further down from running without one.
				wasSelected = (p2 != null) ? p2.isSamePlaylist(activity.playlist) : true;
			}

			boolean playlistFound = false;

			// These are read before the swap, so the modes saved in preferences override the ones
			// the loaded playlist carries.
			final RepeatMode repeatMode = activity.getRepeatMode();
			final PlaylistMode playlistMode = activity.getPlaylistMode();

			// With no current playlist nothing below runs, and the activity keeps its old one.
			Playlist p = Audio89757_PlaylistManager.getCurrentPlaylist();
			if (p != null) {
				playlistFound = true;
				activity.playlist = p;
			}

			if (playlistFound) {
				activity.playlist.setRepeatMode(repeatMode);
				activity.playlist.setPlaylistMode(playlistMode);
			}

			if (playlistFound) {
				activity.syncServicePlaylist(activity.playlist);
	
				// Update the list view
				activity.refreshListView(activity.getListView());
				activity.updateShuffleIndicator(activity.getPlaylistMode());
				activity.updateRepeatIndicator(activity.getRepeatMode());
	
				// Save the playlist
				activity.requestPlaylistSave();
	
				if (wasSelected) {
					activity.audioService.setPlaylist(activity.playlist);
					activity.audioService.notifyPlaylistChanged();
				}
	
				activity.refreshSeekBar();
				
				// A paused service gets the blinking elapsed time back, matching what the Paused
				// broadcast does.
				if (activity.audioService != null && activity.isPlayingPlaylist() && activity.audioService.getState() == PlaybackState.Paused) {
					if (activity.timeBlinker != null) {
						activity.timeBlinker.start();
					}
				}				
			}

		} else if ("com.mivorio.dev553226.app520222.Audio89757.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals(action)) {

			// Expand it
			activity.expandPlaylist();

		} else if ("com.mivorio.dev553226.app520222.Audio89757.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals(action)) {

			boolean wasSelected = false;
			if (activity.audioService != null) {
				final Playlist p2 = activity.audioService.getPlaylist();
				wasSelected = (p2 != null) ? p2.isSamePlaylist(activity.playlist) : true;
			}

			boolean playlistFound = false;

			final RepeatMode repeatMode = activity.getRepeatMode();
			final PlaylistMode playlistMode = activity.getPlaylistMode();

			Playlist p = Audio89757_PlaylistManager.getCurrentPlaylist();
			if (p != null) {
				playlistFound = true;
				activity.playlist = p;
			}

			if (playlistFound) {
				activity.playlist.setRepeatMode(repeatMode);
				activity.playlist.setPlaylistMode(playlistMode);
			}

			if (playlistFound) {
				activity.syncServicePlaylist(activity.playlist);
	
				// Update the list view
				activity.refreshListView(activity.getListView());
				activity.updateShuffleIndicator(activity.getPlaylistMode());
				activity.updateRepeatIndicator(activity.getRepeatMode());
	
				// This is the same hand-over as on load, but an expansion ends with hideProgress
				// even when no playlist was found, and no save is requested here.
				if (wasSelected) {
					activity.audioService.setPlaylist(activity.playlist);
					activity.audioService.notifyPlaylistChanged();
				}
			}

			// Update the title bar
			activity.hideProgress();

		} else if ("com.mivorio.dev553226.app520222.Audio89757.PlaylistManager.broadcast.PLAYLIST_SAVED".equals(action)) {

		} else if ("com.mivorio.dev553226.app520222.Audio89757.PlaylistManager.broadcast.ERROR".equals(action)) {
			final String statusText = intent.getStringExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.STATUS");
			if (statusText != null) {
				// Enum.valueOf throws IllegalArgumentException on a status name outside
				// PlaylistStatus.
				final PlaylistStatus status = PlaylistStatus.valueOf(statusText);
	
				switch (status)
				{
					// Only an expanding failure clears the progress; other error statuses change
					// nothing.
					case ERROR_EXPANDING:
						activity.hideProgress();
						break;
	
					default:
						break;
				}
			}
		}

	}
	
}
