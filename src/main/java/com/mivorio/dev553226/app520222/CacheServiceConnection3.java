/*
 * Connects Audio89747 to its cache service. On connect it stores the service, marks it bound and
 * selects the screen's cache file. On disconnect it clears the flag and the screen's cache
 * service.
 */
package com.mivorio.dev553226.app520222;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection3
    implements ServiceConnection
{

    final Audio89747 screen;

    CacheServiceConnection3(Audio89747 audio89747)
    {
        screen = audio89747;
    }

    public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
    {
        screen.audioCacheService = (AudioCacheService)((ServiceBinder)ibinder).getService();
        screen.cacheBound = true;
        screen.audioCacheService.select("Audio89747_cache.dat");
    }

    public final void onServiceDisconnected(ComponentName componentname)
    {
        screen.cacheBound = false;
        screen.clearCacheService();
    }
}
