/*
 * Connects PlayerActivity2 to the playback service and reconciles the two sides' playlists. On
 * connect it stores the service and sets serviceBound, refreshes the UI, and restores the paused
 * state if the service is paused. If the service holds no playlist, the activity's playlist is
 * handed over. If the service already holds an equivalent one, the activity and its adapter switch
 * to the service's instance so both work on one object. On disconnect only serviceBound is
 * cleared, so playerService keeps its last reference.
 */
package com.mivorio.dev553226.app520222;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AudioServiceConnection3 implements ServiceConnection {
    final PlayerActivity2 activity;

    AudioServiceConnection3(final PlayerActivity2 playerActivity) {
        activity = playerActivity;
    }

    @Override
    public void onServiceConnected(final ComponentName componentName, final IBinder iBinder) {
        // The binder is cast to ServiceBinder and its service to AudioService, so this connection
        // only fits a service whose binder and service are of those types.
        activity.playerService = (AudioService)((ServiceBinder)iBinder).getService();
        activity.serviceBound = true;
        activity.refreshUi();
        PlayerActivity2.refreshStatus();
        // A paused service is restored into the activity before the playlist is reconciled.
        if (activity.playerService.getState() == PlaybackState.Paused) {
            activity.restorePaused();
        }
        if (activity.playlist != null && activity.playerService != null) {
            Playlist serviceList = activity.playerService.getPlaylist();
            // Null and empty count alike as no playlist; when the service already has a different
            // non-empty playlist, neither branch runs and each side keeps its own list.
            if (serviceList == null || serviceList.size() == 0) {
                // set the playlist in the service
                activity.playerService.setPlaylist(activity.playlist);
                // In both branches prepare runs after the list is settled and before
                // setStartIndex.
                activity.playerService.prepare();
                activity.playerService.setStartIndex(PlayerActivity2.currentIndex());
            } else if (activity.playlist.isSameAs(serviceList)) {
                // update the list reference in the activity
                activity.playlist = serviceList;
                activity.playerService.prepare();
                activity.playerService.setStartIndex(PlayerActivity2.currentIndex());
                PlayerActivity2.currentIndex();

                // update the list reference in the adapter
                PlaylistAdapter adapter = (PlaylistAdapter)activity.getListAdapter();
                if (adapter != null) {
                    // The adapter is only updated when one is set; the activity's reference is
                    // switched either way.
                    adapter.setPlaylist(serviceList);
                }
            }
            // start playback now if needed
            PlayerActivity2.currentIndex();
            // Playback starts on bind only when resumeOnBind is set, whichever playlist branch
            // ran.
            if (activity.resumeOnBind) {
                activity.showNowPlaying();
                activity.startPlayback();
            }
        }
        // Runs on every connect, including when the activity has no playlist.
        activity.updateServiceStatus();
    }

    @Override
    public void onServiceDisconnected(final ComponentName componentName) {
        // Only the flag changes; the service reference is left in place.
        activity.serviceBound = false;
    }
}
