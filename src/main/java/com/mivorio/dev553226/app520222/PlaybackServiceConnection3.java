package com.mivorio.dev553226.app520222;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Binds the playback service and syncs its playlist with the activity's playlist.
 */
final class PlaybackServiceConnection3 implements ServiceConnection {
    private final Audio89752 player;

    PlaybackServiceConnection3(Audio89752 player) {
        this.player = player;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
        final ServiceBinder binder = (ServiceBinder)service;
        this.player.audioService = (AudioService)binder.a();
        this.player.bound = true;
        this.player.updateSeekBar();
        Audio89752.refreshPlayback();
        // When the service is paused, the activity resumes its own playback state.
        if (this.player.audioService.u() == PlaybackState.Paused) {
            Audio89752.resumePlayback(this.player);
        }
        if ((this.player.playlist != null) && (this.player.audioService != null)) {
            final Playlist playlist = this.player.audioService.t();
            // A service with no playlist, or an empty one, takes the activity's playlist and the
            // saved list position.
            if ((playlist == null) || (playlist.c() == 0)) {
                this.player.audioService.a(this.player.playlist);
                this.player.audioService.b();
                this.player.audioService.c(Audio89752.getListPosition());
            }
            else if (this.player.playlist.a(playlist)) {
                this.player.playlist = playlist;
                this.player.audioService.b();
                this.player.audioService.c(Audio89752.getListPosition());
                Audio89752.getListPosition();
                final PlaylistAdapter playlistAdapter = (PlaylistAdapter)this.player.getListAdapter();
                if (playlistAdapter != null) {
                    playlistAdapter.a(playlist);
                }
            }
            Audio89752.getListPosition();
            // A pending track start restores the track info and starts progress updates once the
            // service is bound.
            if (this.player.pendingTrackStart) {
                Audio89752.restoreTrackInfo(this.player);
                Audio89752.startProgress(this.player);
            }
        }
        Audio89752.refreshServiceState(this.player);
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        // Only the bound flag is cleared here. audioService keeps the old reference.
        this.player.bound = false;
    }
}
