/*
 * Handles binding to the AudioService for an Audio89752 activity. On connect it stores the
 * service, refreshes the seek bar and the time blink, and settles which playlist instance the
 * activity and service share. It then replays a pending track start and refreshes the activity's
 * service state. On disconnect only the bound flag is cleared.
 */
package com.mivorio.dev553226.app520222;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlaybackServiceConnection3 implements ServiceConnection {
    private final Audio89752 player;

    PlaybackServiceConnection3(Audio89752 player) {
        this.player = player;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
        final ServiceBinder binder = (ServiceBinder)service;
        this.player.audioService = (AudioService)binder.getService();
        this.player.bound = true;
        this.player.updateSeekBar();
        // Only a paused service starts the time blink.
        if (this.player.audioService.getState() == PlaybackState.Paused) {
            this.player.startTimeBlink();
        }
        if ((this.player.playlist != null) && (this.player.audioService != null)) {
            final Playlist playlist = this.player.audioService.getPlaylist();
            // A service with no playlist, or an empty one, takes the activity's playlist and the
            // auto-play setting.
            if ((playlist == null) || (playlist.size() == 0)) {
                this.player.audioService.setPlaylist(this.player.playlist);
                this.player.audioService.notifyPlaylistChanged();
                // sFirstRun is passed as the auto-play setting in both branches.
                this.player.audioService.setAutoPlay(Audio89752.sFirstRun);
            }
            else if (this.player.playlist.isSamePlaylist(playlist)) {
                // On the same playlist, the activity takes the service's instance and the adapter
                // is pointed at it, so list and service share one object; a different non-empty
                // service playlist matches neither branch and both sides keep their own.
                this.player.playlist = playlist;
                this.player.audioService.notifyPlaylistChanged();
                this.player.audioService.setAutoPlay(Audio89752.sFirstRun);
                final PlaylistAdapter playlistAdapter = (PlaylistAdapter)this.player.getListAdapter();
                if (playlistAdapter != null) {
                    playlistAdapter.setPlaylist(playlist);
                }
            }
            // A pending track start runs through updateList once the service is bound.
            if (this.player.pendingTrackStart) {
                this.player.updateList(this.player.getListView());
            }
        }
        // Runs whether or not the playlist block above ran.
        this.player.refreshServiceState();
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        // The audioService reference is kept; only bound goes false.
        this.player.bound = false;
    }
}
