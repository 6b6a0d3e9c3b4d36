/*
 * Binds a PlayerActivity2 to its audio cache service: on connect it stores the service, marks it
 * bound and loads a named cache file, and on disconnect it clears the bound flag and calls the
 * activity's hooks.
 */
package com.mivorio.dev553226.app520222;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection implements ServiceConnection {
   final PlayerActivity2 activity;

   CacheServiceConnection(PlayerActivity2 audio) {
      this.activity = audio;
   }

   public final void onServiceConnected(ComponentName name, IBinder service) {
      // The cast throws ClassCastException if the binder is not a ServiceBinder.
      ServiceBinder serviceBinder = (ServiceBinder)service;
      this.activity.cacheService = (AudioCacheService)serviceBinder.getService();
      this.activity.cacheBound = true;
      AudioCacheService cacheService = this.activity.cacheService;
      cacheService.loadCache("Audio89769_cache.dat");
      PlayerActivity2.access$4800();
   }

   public final void onServiceDisconnected(ComponentName name) {
      // Only cacheBound is cleared; the cacheService reference is left as it was.
      this.activity.cacheBound = false;
      PlayerActivity2.access$7800(this.activity);
      PlayerActivity2.access$4800();
   }
}
