/*
 * Connects PlayerActivity3 to the audio cache service. On connect it stores the service, sets
 * cacheBound and loads records from this activity's own data file. On disconnect it clears the
 * flag and calls onCacheDisconnected.
 */
package com.mivorio.dev553226.app520222;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheStoreConnection implements ServiceConnection {
    final PlayerActivity3 activity;

    CacheStoreConnection(final PlayerActivity3 playerActivity) {
        activity = playerActivity;
    }

    @Override
    public void onServiceConnected(final ComponentName componentName, final IBinder iBinder) {
        activity.cacheService = (AudioCacheService)((ServiceBinder)iBinder).getService();
        activity.cacheBound = true;
        // This file name differs from the one CacheServiceConnection11 loads for PlayerActivity2.
        activity.cacheService.load("Audio89767_cache.dat");
        PlayerActivity3.currentIndex();
    }

    @Override
    public void onServiceDisconnected(final ComponentName componentName) {
        // The flag is cleared before the activity's disconnect handler runs.
        activity.cacheBound = false;
        activity.onCacheDisconnected();
        PlayerActivity3.currentIndex();
    }
}
