/*
 * Links the Audio89750 screen to its cache service. On connect it stores the service, marks it
 * bound and loads the screen's cache file. On disconnect it clears the flag and the service
 * reference.
 */
package com.mivorio.dev553226.app520222;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AltCacheServiceConnection
    implements ServiceConnection
{

    final Audio89750 screen;

    AltCacheServiceConnection(Audio89750 audio89750)
    {
        screen = audio89750;
    }

    public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
    {
        // The casts throw ClassCastException unless the binder is a ServiceBinder holding an
        // AudioCacheService.
        screen.cacheService = (AudioCacheService)((ServiceBinder)ibinder).getService();
        screen.cacheBound = true;
        screen.cacheService.loadFromFile("Audio89750_cache.dat");
        Audio89750.currentPlaybackMode();
    }

    public final void onServiceDisconnected(ComponentName componentname)
    {
        screen.cacheBound = false;
        Audio89750.clearCacheService(screen);
        Audio89750.currentPlaybackMode();
    }
}
