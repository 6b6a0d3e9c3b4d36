/*
 * Connects the player to the audio service. On connect it stores the service, marks it bound,
 * refreshes the playback UI and calls resumePlayback when the service state is Paused. It then
 * reconciles playlists: an empty service takes the player's playlist, while a changed service
 * playlist is adopted by the player and its adapter. In both cases the service is reloaded and
 * given the play mode. The saved track view and scroll position are restored when restoreOnConnect
 * is set. Disconnecting only clears the bound flag.
 */
package com.mivorio.dev553226.app520222;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlayerServiceConnection4 implements ServiceConnection {
    final Audio89763 player;

    PlayerServiceConnection4(Audio89763 playerActivity2) {
        this.player = playerActivity2;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder playerBinder) {
        ServiceBinder binder = (ServiceBinder) playerBinder;
        player.playerService = (AudioService) binder.getService();
        player.playerBound = true;
        player.onPlayerBound();
        player.refreshPlaybackUi();
        if (player.playerService.getState() == PlaybackState.Paused) {
            player.resumePlayback();
        }
        if (player.playlist != null && player.playerService != null) {
            Playlist playerPlaylist = player.playerService.getPlaylist();
            // A non-empty service playlist that isChanged does not report leaves both sides and
            // the play mode untouched.
            if (playerPlaylist == null || playerPlaylist.size() == 0) {
                player.playerService.setPlaylist(player.playlist);
                player.playerService.reload();
                player.playerService.setPlayMode(Audio89763.getPlayMode());
            } else if (player.playlist.isChanged(playerPlaylist)) {
                player.playlist = playerPlaylist;
                player.playerService.reload();
                player.playerService.setPlayMode(Audio89763.getPlayMode());
                Audio89763.getPlayMode();
                PlaylistAdapter adapter = (PlaylistAdapter) player.getListAdapter();
                if (adapter != null) {
                    adapter.setPlaylist(player.playlist);
                }
            }
            Audio89763.getPlayMode();
            if (player.restoreOnConnect) {
                player.restoreTrackView();
                player.restoreScrollPosition();
            }
        }
        player.onPlayerReady();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        player.playerBound = false;
    }
}
