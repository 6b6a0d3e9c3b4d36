/*
 * Handles the playlist manager's broadcasts for the audio activity. A loaded or expanded playlist
 * is read from the manager's static current playlist, given the activity's stored repeat and
 * shuffle modes, synced to the audio service and shown in the list; a loaded one is also saved
 * again. A load that fails starts an expansion, and both the end of an expansion and an expansion
 * error hide the refresh progress.
 */
package com.mivorio.dev553226.app520222;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio89755$PlaylistManagerReceiver extends BroadcastReceiver {

    /**
     * The activity whose playlist, service and views the handlers update.
     */
    final Audio89755 activity;

    public Audio89755$PlaylistManagerReceiver(Audio89755 activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();


        if ("com.mivorio.dev553226.app520222.Audio89755.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action)) {
            // True when the service has no playlist or holds the activity's old playlist; it is
            // read before activity.playlist is replaced, since afterwards it would compare against
            // the new one. With the service unbound it is false and the service is left alone.
            boolean wasPlayingPlaylist =
                    ((activity.audioService != null) &&
                    (activity.audioService.getPlaylist() == null || activity.audioService.getPlaylist().isSamePlaylist(activity.playlist) == true));

            RepeatMode repeatMode = activity.getRepeatMode();
            PlaylistMode playlistMode = activity.getPlaylistMode();
            // The manager hands its result over through a static field; a null result leaves the
            // current list and service untouched.
            Playlist newPlaylist = Audio89755_PlaylistManager.getCurrentPlaylist();
            if (newPlaylist != null) {
                activity.playlist = newPlaylist;
                activity.playlist.setRepeatMode(repeatMode);
                activity.playlist.setPlaylistMode(playlistMode);
                // Keeps the service's current track selected in the new playlist before the list
                // is rebuilt from it.
                activity.syncServicePlaylist(activity.playlist);
                activity.refreshList(activity.getListView());
                activity.updateModeIndicators();

                // Writes the loaded list back through the manager, which also sets the manager's
                // current playlist to it.
                activity.savePlaylist();

                // When the service was on the old playlist it is switched to the new one and told
                // it changed.
                if (wasPlayingPlaylist) {
                    // reactivate the audio service playlist with the new playlist
                    activity.audioService.setPlaylist(activity.playlist);
                    activity.audioService.notifyPlaylistChanged();
                }
                activity.updateSeekBar();
                if (activity.audioService != null) {
                    // A paused track keeps its time blinking after the reload.
                    if (activity.isPlayingPlaylist()) {
                        if (activity.audioService.getState() == PlaybackState.Paused) {
                            activity.startTimeBlink();
                        }
                    }
                }
            }
        } else if ("com.mivorio.dev553226.app520222.Audio89755.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals(action)) {
            // Must have a playlist, so switch to the expand case.
            activity.expandPlaylist();
        } else if ("com.mivorio.dev553226.app520222.Audio89755.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals(action)) {
            // Same check as for a load, taken before the playlist is replaced.
            boolean wasPlayingPlaylist =
                    ((activity.audioService != null) &&
                            (activity.audioService.getPlaylist() == null || activity.audioService.getPlaylist().isSamePlaylist(activity.playlist) == true));
            RepeatMode repeatMode = activity.getRepeatMode();
            PlaylistMode playlistMode = activity.getPlaylistMode();
            Playlist newPlaylist = Audio89755_PlaylistManager.getCurrentPlaylist();
            if (newPlaylist != null) {
                activity.playlist = newPlaylist;
                activity.playlist.setRepeatMode(repeatMode);
                activity.playlist.setPlaylistMode(playlistMode);
                activity.syncServicePlaylist(activity.playlist);
                activity.refreshList(activity.getListView());
                activity.updateModeIndicators();

                if (wasPlayingPlaylist) {
                    // reactivate the audio service playlist with the new playlist
                    activity.audioService.setPlaylist(activity.playlist);
                    activity.audioService.notifyPlaylistChanged();
                }
            }
            // Hides the progress even when no playlist arrived, ending the indicator that
            // expandPlaylist started.
            activity.hideProgressAction();
        } else if ("com.mivorio.dev553226.app520222.Audio89755.PlaylistManager.broadcast.PLAYLIST_SAVED".equals(action)) {
        } else if ("com.mivorio.dev553226.app520222.Audio89755.PlaylistManager.broadcast.ERROR".equals(action)) {
            String statusMessage = intent.getStringExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.STATUS");
            if (statusMessage != null) {

                // valueOf throws for a status text that names no PlaylistStatus; only
                // ERROR_EXPANDING has an effect here.
                PlaylistStatus status = PlaylistStatus.valueOf(statusMessage);
                switch (status) {
                    case ERROR_EXPANDING:
                        activity.hideProgressAction();
                        break;
                    default:
                        break;
                }
            }
        }

    }
}
