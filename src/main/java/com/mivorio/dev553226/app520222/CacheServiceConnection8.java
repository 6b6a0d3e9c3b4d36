/*
 * Binder callback for the cache service: on connect it stores the service on the activity, marks
 * it bound and loads the cache file; on disconnect it clears the bound flag and calls two
 * Audio89758 helpers.
 */
package com.mivorio.dev553226.app520222;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection8
    implements ServiceConnection
{

    final Audio89758 audio;

    CacheServiceConnection8(Audio89758 audio)
    {
        this.audio = audio;
    }

    public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
    {
        // The cast assumes the binder is a ServiceBinder; any other binder throws
        // ClassCastException.
        audio.cacheService = (AudioCacheService)((ServiceBinder)ibinder).getService();
        audio.cacheServiceBound = true;
        audio.cacheService.loadCache("Audio89758_cache.dat");
        Audio89758.access$4800();
    }

    public final void onServiceDisconnected(ComponentName componentname)
    {
        audio.cacheServiceBound = false;
        Audio89758.access$7800(audio);
        Audio89758.access$4800();
    }
}
