/*
 * Tracks the player's binding to the audio cache service. On connect it stores the service taken
 * from the binder, marks it bound and loads the player's own cache file. On disconnect it clears
 * the bound flag and calls the player's onCacheDisconnected.
 */
package com.mivorio.dev553226.app520222;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection10 implements ServiceConnection {
    final Audio89763 player;

    CacheServiceConnection10(Audio89763 playerActivity22) {
        this.player = playerActivity22;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder cacheBinder) {
        ServiceBinder binder = (ServiceBinder) cacheBinder;
        player.cacheService = (AudioCacheService) binder.getService();
        player.cacheBound = true;
        player.cacheService.loadCache("Audio89763_cache.dat");
        Audio89763.getPlayMode();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        player.cacheBound = false;
        player.onCacheDisconnected();
        Audio89763.getPlayMode();
    }
}
