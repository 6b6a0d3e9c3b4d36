/*
 * Binder callback for the playback service. On connect it stores the service, marks it bound and
 * refreshes the controls, then reconciles playlists and handles a pending start. On disconnect
 * only the bound flag is cleared.
 */
package com.mivorio.dev553226.app520222;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlayerServiceConnection2
    implements ServiceConnection
{

    final Audio89758 audio;

    PlayerServiceConnection2(Audio89758 audio)
    {
        this.audio = audio;
    }

    public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
    {
        audio.audioService = (AudioService)((ServiceBinder)ibinder).getService();
        audio.serviceBound = true;
        audio.updateControls();
        Audio89758.access$4000();
        if (audio.audioService.getState() == PlaybackState.Paused)
        {
            Audio89758.access$6800(audio);
        }
        if (audio.playlist != null && audio.audioService != null)
        {
            Playlist playlist = audio.audioService.getPlaylist();
            // A null or empty service playlist means nothing is loaded yet, so the activity's own
            // playlist is handed over, prepared and given settings.
            if (playlist == null || playlist.size() == 0)
            {
                audio.audioService.setPlaylist(audio.playlist);
                audio.audioService.preparePlaylist();
                audio.audioService.applySettings(Audio89758.access$4800());
            } else
            if (audio.playlist.matches(playlist))
            {
                // When the lists match, the service's instance is adopted so the activity and the
                // adapter share the object the service plays; a playlist that doesn't match is
                // left alone.
                audio.playlist = playlist;
                audio.audioService.preparePlaylist();
                audio.audioService.applySettings(Audio89758.access$4800());
                Audio89758.access$4800();
                PlaylistAdapter playlistadapter = (PlaylistAdapter)audio.getListAdapter();
                if (playlistadapter != null)
                {
                    playlistadapter.setPlaylist(playlist);
                }
            }
            Audio89758.access$4800();
            // A pending start is acted on only after the playlist has been handed over or adopted.
            if (audio.startPending)
            {
                Audio89758.access$7600(audio);
                Audio89758.access$7700(audio);
            }
        }
        Audio89758.access$7100(audio);
    }

    public final void onServiceDisconnected(ComponentName componentname)
    {
        audio.serviceBound = false;
    }
}
