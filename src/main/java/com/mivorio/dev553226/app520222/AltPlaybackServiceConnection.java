/*
 * Connects the Audio89750 screen to the playback service. On connect it stores the service, marks
 * it bound and refreshes the view, showing the paused state if needed. It then matches up the
 * playlists: an empty service gets the screen's playlist, a matching one replaces the screen's
 * copy, and a different one is left alone. After that any pending restore runs, and the controls
 * are updated last.
 */
package com.mivorio.dev553226.app520222;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AltPlaybackServiceConnection
    implements ServiceConnection
{

    final Audio89750 screen;

    AltPlaybackServiceConnection(Audio89750 audio89750)
    {
        screen = audio89750;
    }

    public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
    {
        screen.audioService = (AudioService)((ServiceBinder)ibinder).getService();
        screen.serviceBound = true;
        screen.updateBindState();
        Audio89750.refreshPlayback();
        if (screen.audioService.getState() == PlaybackState.Paused)
        {
            Audio89750.showPausedState(screen);
        }
        if (screen.playlist != null && screen.audioService != null)
        {
            Playlist playlist = screen.audioService.getPlaylist();
            if (playlist == null || playlist.size() == 0)
            {
                screen.audioService.setPlaylist(screen.playlist);
                screen.audioService.refresh();
                screen.audioService.setMode(Audio89750.currentPlaybackMode());
            } else
            if (screen.playlist.sameAs(playlist))
            {
                // The screen takes the service's instance, and the adapter is given it too, so all
                // three share one playlist object.
                screen.playlist = playlist;
                screen.audioService.refresh();
                screen.audioService.setMode(Audio89750.currentPlaybackMode());
                Audio89750.currentPlaybackMode();
                PlaylistAdapter adapter = (PlaylistAdapter)screen.getListAdapter();
                if (adapter != null)
                {
                    adapter.setPlaylist(screen.playlist);
                }
            }
            Audio89750.currentPlaybackMode();
            // The seek position is restored before playback resumes.
            if (screen.restorePending)
            {
                Audio89750.restoreSeekPosition(screen);
                Audio89750.restorePlayback(screen);
            }
        }
        Audio89750.updateControls(screen);
    }

    public final void onServiceDisconnected(ComponentName componentname)
    {
        // Only the flag is cleared; the audioService reference stays set.
        screen.serviceBound = false;
    }
}
