/*
 * Connects PlayerActivity3 to the playback service and reconciles the two sides' playlists. On
 * connect it stores the service and sets serviceBound, refreshes the UI, and restores the paused
 * state if the service is paused. If the service holds no playlist, the activity's is handed over.
 * If the service holds an equivalent one, the activity and its adapter switch to the service's
 * instance. On disconnect only serviceBound is cleared.
 */
package com.mivorio.dev553226.app520222;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlaybackServiceConnection5 implements ServiceConnection {
    final PlayerActivity3 activity;

    PlaybackServiceConnection5(final PlayerActivity3 playerActivity) {
        activity = playerActivity;
    }

    @Override
    public void onServiceConnected(final ComponentName componentName, final IBinder iBinder) {
        // The cast requires the binder to be a ServiceBinder whose service is an AudioService.
        activity.playerService = (AudioService)((ServiceBinder)iBinder).getService();
        activity.serviceBound = true;
        activity.refreshUi();
        PlayerActivity3.refreshStatus();
        // The paused state is restored before the playlist is reconciled.
        if (activity.playerService.getState() == PlaybackState.Paused) {
            activity.restorePaused();
        }
        if (activity.playlist != null && activity.playerService != null) {
            Playlist serviceList = activity.playerService.getPlaylist();
            // A null or empty service list counts as no playlist; a different non-empty list
            // matches neither branch, so each side keeps its own.
            if (serviceList == null || serviceList.size() == 0) {
                // set the playlist in the service
                activity.playerService.setPlaylist(activity.playlist);
                // Both branches call prepare after settling the list and before setStartIndex.
                activity.playerService.prepare();
                activity.playerService.setStartIndex(PlayerActivity3.currentIndex());
            } else if (activity.playlist.isSameAs(serviceList)) {
                // update the list reference in the activity
                activity.playlist = serviceList;
                activity.playerService.prepare();
                activity.playerService.setStartIndex(PlayerActivity3.currentIndex());
                PlayerActivity3.currentIndex();

                // update the list reference in the adapter
                PlaylistAdapter adapter = (PlaylistAdapter)activity.getListAdapter();
                if (adapter != null) {
                    // The adapter is pointed at the same instance as the activity, so both see the
                    // service's list.
                    adapter.setPlaylist(serviceList);
                }
            }
            // start playback now if needed
            PlayerActivity3.currentIndex();
            // Playback is started on bind only if resumeOnBind is set, regardless of which
            // playlist branch ran.
            if (activity.resumeOnBind) {
                activity.showNowPlaying();
                activity.startPlayback();
            }
        }
        // Runs on every connect, even when the activity has no playlist.
        activity.updateServiceStatus();
    }

    @Override
    public void onServiceDisconnected(final ComponentName componentName) {
        // Only the flag is cleared; playerService still holds its last reference.
        activity.serviceBound = false;
    }
}
