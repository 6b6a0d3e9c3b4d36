/*
 * Tracks Audio89592's binding to its AudioCacheService. On connect it stores the service, marks it
 * bound, loads the cache from "Audio89592_cache.dat" and calls Audio89592.access$4800. On
 * disconnect it clears the bound flag, then calls access$7800 with the owner and access$4800.
 */
package com.mivorio.dev553226.app520222;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection implements ServiceConnection {
    final Audio89592 audio;

    CacheServiceConnection(Audio89592 audio) {
        this.audio = audio;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder rawBinder) {
        // The binder must be a ServiceBinder whose service is an AudioCacheService; anything else
        // throws ClassCastException.
        this.audio.cacheService = (AudioCacheService) ((ServiceBinder) rawBinder).getService();
        this.audio.cacheServiceBound = true;
        // Loading happens only after cacheService and the bound flag are set, so code reached from
        // load sees a bound service.
        this.audio.cacheService.load("Audio89592_cache.dat");
        Audio89592 audio = this.audio;
        Audio89592.access$4800();
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        this.audio.cacheServiceBound = false;
        Audio89592.access$7800(this.audio);
        Audio89592 audio = this.audio;
        Audio89592.access$4800();
    }
}
