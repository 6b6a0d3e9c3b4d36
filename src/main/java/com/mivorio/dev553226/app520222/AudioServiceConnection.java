/*
 * Connects the Audio89751 screen to the playback service. On connection it keeps the service taken
 * from the binder and marks it bound. It then refreshes the controls and reconciles the screen's
 * playlist with the one held by the service. Last, it may start any pending playback. On
 * disconnection it only clears the bound flag.
 */
package com.mivorio.dev553226.app520222;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AudioServiceConnection implements ServiceConnection
{

    final Audio89751 audio;

    AudioServiceConnection(Audio89751 audio89751)
    {

        super();
        audio = audio89751;
    }

    @Override
    public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
    {
        // The binder must be a ServiceBinder and its service an AudioService, or these casts throw
        // ClassCastException.
        audio.audioService =
            (AudioService) ((ServiceBinder) ibinder).getService();
        audio.audioServiceBound = true;
        audio.updateControls();
        Audio89751.access$4000();

        // access$6800 runs only if the service was already paused when the bind completed, and it
        // runs before the playlists are compared.
        if (audio.audioService.getState() == PlaybackState.Paused)
        {
            Audio89751.access$6800(audio);
        }
        // Reconciliation runs only when the screen already holds a playlist. Without one, only
        // access$7100 at the end runs.
        if (audio.playlist != null && audio.audioService != null)
        {
            Playlist newList =
                audio.audioService.getPlaylist();
            // If the service holds a non-empty playlist, the screen adopts it only when
            // hasSameSource matches, and the adapter is then pointed at it; a list from another
            // source is left alone. If the service's list is null or empty, the screen's own
            // playlist is pushed into the service instead.
            if (newList != null && newList.size() != 0)
            {
                if (audio.playlist.hasSameSource(newList))
                {
                    audio.playlist = newList;
                    audio.audioService.refresh();
                    audio.audioService.applySettings(Audio89751.access$4800());
                    Audio89751.access$4800();

                    final PlaylistAdapter adapter =
                        (PlaylistAdapter) audio.getListAdapter();

                    if (adapter != null)
                    {
                        adapter.setPlaylist(newList);
                    }
                }
            }
            else
            {
                audio.audioService.setPlaylist(
                    audio.playlist);
                audio.audioService.refresh();
                audio.audioService.applySettings(Audio89751.access$4800());
            }

            Audio89751.access$4800();

            // access$7600 and then access$7700 run while startPending is set; the flag is not
            // cleared here.
            if (audio.startPending)
            {
                Audio89751.access$7600(audio);
                Audio89751.access$7700(audio);
            }
        }
        Audio89751.access$7100(audio);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentname)
    {
        // audioService keeps its last reference, so only audioServiceBound shows that the
        // connection is gone.
        audio.audioServiceBound = false;
    }
}
