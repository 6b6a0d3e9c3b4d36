/*
 * Connects Audio89747 to the playback service. On connect it stores the service and refreshes the
 * seek bar, and if the service is paused it starts the time blinker. It then matches up the
 * playlists: an empty service gets the screen's playlist, a matching one replaces the screen's
 * copy, and a different one is left alone. Controls are always updated last.
 */
package com.mivorio.dev553226.app520222;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlaybackServiceConnection2
    implements ServiceConnection
{

    final Audio89747 screen;

    PlaybackServiceConnection2(Audio89747 audio89747)
    {
        screen = audio89747;
    }

    public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
    {
        screen.audioService = (AudioService)((ServiceBinder)ibinder).getService();
        screen.serviceConnected = true;
        screen.updateSeekBar();
        if (screen.audioService.getState() == PlaybackState.Paused)
        {
            screen.timeBlinker.start();
        }
        if (screen.playlist != null && screen.audioService != null)
        {
            Playlist playlist = screen.audioService.getPlaylist();
            if (playlist == null || playlist.size() == 0)
            {
                screen.audioService.setPlaylist(screen.playlist);
                screen.audioService.notifyPlaylistChanged();
                screen.audioService.setAutoPlay(Audio89747.enabled);
            } else
            if (screen.playlist.isSamePlaylist(playlist))
            {
                // The screen and its adapter take the service's instance, so all three share one
                // playlist object.
                screen.playlist = playlist;
                screen.audioService.notifyPlaylistChanged();
                screen.audioService.setAutoPlay(Audio89747.enabled);
                PlaylistAdapter adapter = (PlaylistAdapter)screen.getListAdapter();
                if (adapter != null)
                {
                    adapter.setPlaylist(screen.playlist);
                }
            }
            // needsSync makes the list view be set up again once the playlists are matched.
            if (screen.needsSync)
            {
                screen.setupList(screen.getListView());
            }
        }
        screen.updateControls();
    }

    public final void onServiceDisconnected(ComponentName componentname)
    {
        // Only the flag is cleared; the audioService reference is kept.
        screen.serviceConnected = false;
    }
}
