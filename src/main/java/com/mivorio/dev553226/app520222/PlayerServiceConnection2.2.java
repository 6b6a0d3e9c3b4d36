/*
 * Connects a PlayerActivity3 to its audio playback service and reconciles the playlists. On
 * connect it stores the service, marks it bound, refreshes the activity and, when playback is
 * paused, calls access$6800. A non-empty service playlist that matches the activity's replaces the
 * activity's copy so both share one object; a null or empty service playlist is filled from the
 * activity's. A non-empty playlist that does not match changes nothing. Disconnecting only clears
 * serviceBound.
 */
package com.mivorio.dev553226.app520222;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlayerServiceConnection2 implements ServiceConnection {
    final PlayerActivity3 activity;

    PlayerServiceConnection2(PlayerActivity3 activity) {
        this.activity = activity;
    }

    public final void onServiceConnected(ComponentName name, IBinder binder) {
        ServiceBinder serviceBinder = (ServiceBinder)binder;
        this.activity.audioService = (AudioService)serviceBinder.getService();
        this.activity.serviceBound = true;
        this.activity.refreshState();

        PlayerActivity3.access$4000();
        if(this.activity.audioService.getState() == PlaybackState.Paused) {
            PlayerActivity3.access$6800(this.activity);
        }

        if(this.activity.currentPlaylist != null && this.activity.audioService != null) {
            Playlist playlist = this.activity.audioService.getPlaylist();
            if(playlist != null && playlist.size() != 0) {
                // Taking the service's instance keeps the activity, service and list adapter
                // pointed at the same playlist.
                if(this.activity.currentPlaylist.matches(playlist)) {
                    this.activity.currentPlaylist = playlist;
                    this.activity.audioService.preparePlaylist();
                    AudioService service = this.activity.audioService;
                    service.setSource(PlayerActivity3.access$4800());
                    PlayerActivity3.access$4800();
                    PlaylistAdapter adapter = (PlaylistAdapter)this.activity.getListAdapter();
                    if(adapter != null) {
                        adapter.setPlaylist(playlist);
                    }
                }
            } else {
                this.activity.audioService.setPlaylist(this.activity.currentPlaylist);
                this.activity.audioService.preparePlaylist();
                AudioService service = this.activity.audioService;
                service.setSource(PlayerActivity3.access$4800());
            }

            PlayerActivity3.access$4800();
            // A pending restore waits until the playlist sync above is done, then calls
            // access$7600 followed by access$7700.
            if(this.activity.pendingRestore) {
                PlayerActivity3.access$7600(this.activity);
                PlayerActivity3.access$7700(this.activity);
            }
        }

        // Runs on every connect, even when the activity has no current playlist.
        PlayerActivity3.access$7100(this.activity);
    }

    public final void onServiceDisconnected(ComponentName name) {
        // The audioService field keeps its old reference after disconnect; only serviceBound
        // reports the loss.
        this.activity.serviceBound = false;
    }
}
