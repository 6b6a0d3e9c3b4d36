/*
 * Connects PlayerActivity2 to the audio cache service. On connect it stores the service, sets
 * cacheBound and loads the cache records from this activity's data file. On disconnect it clears
 * the flag and lets the activity react through onCacheDisconnected.
 */
package com.mivorio.dev553226.app520222;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection11 implements ServiceConnection {
    final PlayerActivity2 activity;

    CacheServiceConnection11(final PlayerActivity2 playerActivity) {
        activity = playerActivity;
    }

    @Override
    public void onServiceConnected(final ComponentName componentName, final IBinder iBinder) {
        activity.cacheService = (AudioCacheService)((ServiceBinder)iBinder).getService();
        activity.cacheBound = true;
        // The file name here differs from the one CacheStoreConnection loads for PlayerActivity3.
        activity.cacheService.load("Audio89766_cache.dat");
        PlayerActivity2.currentIndex();
    }

    @Override
    public void onServiceDisconnected(final ComponentName componentName) {
        // The flag is cleared before onCacheDisconnected runs.
        activity.cacheBound = false;
        activity.onCacheDisconnected();
        PlayerActivity2.currentIndex();
    }
}
