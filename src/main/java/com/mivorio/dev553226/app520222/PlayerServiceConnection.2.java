/*
 * Connects a PlayerActivity2 to its audio playback service and brings the two playlists into
 * agreement. On connect it stores the service, marks it bound, refreshes the activity state and,
 * when playback is paused, calls access$6800. If the service already holds a non-empty playlist
 * that matches the activity's, the activity adopts the service's own instance; if the service
 * holds none or an empty one, the activity's playlist is pushed into it. A non-empty playlist that
 * does not match is left alone. Disconnecting only clears serviceBound.
 */
package com.mivorio.dev553226.app520222;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlayerServiceConnection implements ServiceConnection {
   final PlayerActivity2 activity;

   PlayerServiceConnection(PlayerActivity2 audio) {
      this.activity = audio;
   }

   public final void onServiceConnected(ComponentName componentName, IBinder binder) {
      ServiceBinder serviceBinder = (ServiceBinder)binder;
      this.activity.audioService = (AudioService)serviceBinder.getService();
      this.activity.serviceBound = true;
      this.activity.refreshState();
      PlayerActivity2.access$4000();
      if(this.activity.audioService.getState() == PlaybackState.Paused) {
         PlayerActivity2.access$6800(this.activity);
      }

      if(this.activity.currentPlaylist != null && this.activity.audioService != null) {
         Playlist playlist = this.activity.audioService.getPlaylist();
         if(playlist != null && playlist.size() != 0) {
            // Adopting the service's instance means the activity, the service and the adapter all
            // share one playlist object.
            if(this.activity.currentPlaylist.matches(playlist)) {
               this.activity.currentPlaylist = playlist;
               this.activity.audioService.preparePlaylist();
               AudioService service = this.activity.audioService;
               service.setSource(PlayerActivity2.access$4800());
               PlayerActivity2.access$4800();
               PlaylistAdapter adapter = (PlaylistAdapter)this.activity.getListAdapter();
               if(adapter != null) {
                  adapter.setPlaylist(playlist);
               }
            }
         } else {
            this.activity.audioService.setPlaylist(this.activity.currentPlaylist);
            this.activity.audioService.preparePlaylist();
            AudioService service = this.activity.audioService;
            service.setSource(PlayerActivity2.access$4800());
         }
         PlayerActivity2.access$4800();
         // A pending restore runs only after the playlists are settled, with access$7600 before
         // access$7700.
         if(this.activity.pendingRestore) {
            PlayerActivity2.access$7600(this.activity);
            PlayerActivity2.access$7700(this.activity);
         }
      }
      // Called on every connect, whether or not a playlist was synced.
      PlayerActivity2.access$7100(this.activity);
   }

   public final void onServiceDisconnected(ComponentName componentName) {
      // audioService is not cleared here, so null checks on it still pass after a disconnect;
      // serviceBound is the flag that changes.
      this.activity.serviceBound = false;
   }
}
