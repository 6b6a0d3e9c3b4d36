/*
 * Binds Audio89592 to its AudioService and reconciles the two playlists on connect. An empty
 * service playlist is replaced by Audio89592's playlist. A matching one replaces Audio89592's own
 * playlist and the adapter's, and a different non-empty one is left alone. access$7100 runs at the
 * end of every connect; disconnect only clears audioServiceBound.
 */
package com.mivorio.dev553226.app520222;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlayerServiceConnection implements ServiceConnection {
    final Audio89592 audio;

    PlayerServiceConnection(Audio89592 audio) {
        this.audio = audio;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder rawBinder) {
        // The binder must be a ServiceBinder whose service is an AudioService, or the cast throws.
        this.audio.audioService = (AudioService) ((ServiceBinder) rawBinder).getService();
        this.audio.audioServiceBound = true;
        this.audio.updatePlaybackControls();
        Audio89592 audio = this.audio;
        Audio89592.access$4000();
        // A service that is already paused when bound triggers access$6800 with the owner.
        if (this.audio.audioService.getState() == PlaybackState.Paused) {
            Audio89592.access$6800(this.audio);
        }
        // audioService was just assigned, so in practice this skips reconciliation only when
        // Audio89592 has no playlist yet.
        if (!(this.audio.playlist == null || this.audio.audioService == null)) {
            Playlist servicePlaylist = this.audio.audioService.getPlaylist();
            if (servicePlaylist == null || servicePlaylist.size() == 0) {
                // the service has no playlist yet, hand it ours
                this.audio.audioService.setPlaylist(this.audio.playlist);
                // Preparing and setting the play mode follow setPlaylist, so both act on the
                // playlist just handed over.
                this.audio.audioService.preparePlaylist();
                AudioService audioService = this.audio.audioService;
                audio = this.audio;
                audioService.setPlayMode(Audio89592.access$4800());
            } else if (this.audio.playlist.matches(servicePlaylist)) {
                this.audio.playlist = servicePlaylist;
                this.audio.audioService.preparePlaylist();
                AudioService audioService2 = this.audio.audioService;
                audio = this.audio;
                audioService2.setPlayMode(Audio89592.access$4800());
                audio = this.audio;
                Audio89592.access$4800();
                PlaylistAdapter playlistAdapter = (PlaylistAdapter) this.audio.getListAdapter();
                if (playlistAdapter != null) {
                    playlistAdapter.setPlaylist(servicePlaylist);
                }
            }
            audio = this.audio;
            Audio89592.access$4800();
            // startOnConnect is only checked inside the playlist block, so with a null playlist
            // nothing is started on connect.
            if (this.audio.startOnConnect) {
                Audio89592.access$7600(this.audio);
                Audio89592.access$7700(this.audio);
            }
        }
        // Runs on every connect, whether or not any playlist work happened.
        Audio89592.access$7100(this.audio);
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        this.audio.audioServiceBound = false;
    }
}
