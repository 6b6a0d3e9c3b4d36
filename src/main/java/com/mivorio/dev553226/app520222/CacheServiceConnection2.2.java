/*
 * Binds a PlayerActivity3 to its audio cache service: on connect it stores the service, marks it
 * bound and loads its own cache file, and on disconnect it clears the bound flag and calls the
 * activity's hooks.
 */
package com.mivorio.dev553226.app520222;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection2 implements ServiceConnection {
    final PlayerActivity3 activity;

    CacheServiceConnection2(PlayerActivity3 activity) {
        this.activity = activity;
    }

    public final void onServiceConnected(ComponentName name, IBinder binder) {
        ServiceBinder serviceBinder = (ServiceBinder)binder;
        this.activity.cacheService = (AudioCacheService)serviceBinder.getService();
        this.activity.cacheBound = true;
        AudioCacheService cacheService = this.activity.cacheService;
        // The file name differs from the one PlayerActivity2's connection loads, so each activity
        // keeps a separate cache file.
        cacheService.loadCache("Audio89770_cache.dat");

        PlayerActivity3.access$4800();
    }

    public final void onServiceDisconnected(ComponentName name) {
        // Only cacheBound is cleared; the cacheService reference is left as it was.
        this.activity.cacheBound = false;
        PlayerActivity3.access$7800(this.activity);
        PlayerActivity3.access$4800();
    }
}
