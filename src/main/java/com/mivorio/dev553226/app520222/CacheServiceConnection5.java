/*
 * Connects the AudioCacheService to an Audio89752 activity. On connect it stores the service,
 * raises serviceConnected and selects the activity's own cache file by name; on disconnect it
 * lowers the flag and calls onCacheDisconnected.
 */
package com.mivorio.dev553226.app520222;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection5 implements ServiceConnection {
    private final Audio89752 player;

    CacheServiceConnection5(Audio89752 player) {
        this.player = player;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
        // The cast requires that the bound service return a ServiceBinder.
        final ServiceBinder binder = (ServiceBinder)service;
        this.player.audioCacheService = (AudioCacheService)binder.getService();
        // The service field is set before the flag, so code that sees serviceConnected true also
        // finds audioCacheService set.
        this.player.serviceConnected = true;
        this.player.audioCacheService.select("Audio89752_cache.dat");
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        // Only the flag is cleared; the audioCacheService reference stays.
        this.player.serviceConnected = false;
        this.player.onCacheDisconnected();
    }
}
