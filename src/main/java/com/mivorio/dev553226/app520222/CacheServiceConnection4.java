/*
 * Connects the Audio89751 screen to the cache service. On connection it keeps the service from the
 * binder, marks it bound and loads records from the file "Audio89751_cache.dat". On disconnection
 * it clears the flag, then calls access$7800 on the screen and then access$4800.
 */
package com.mivorio.dev553226.app520222;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection4 implements ServiceConnection
{

    final Audio89751 audio;

    CacheServiceConnection4(Audio89751 audio89751)
    {

        super();
        audio = audio89751;
    }

    @Override
    public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
    {
        audio.cacheService =
            (AudioCacheService) ((ServiceBinder) ibinder).getService();
        audio.cacheServiceBound = true;
        // The name is fixed, so every bind reloads the same file.
        audio.cacheService
            .load("Audio89751" + "_cache.dat");
        Audio89751.access$4800();
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentname)
    {
        audio.cacheServiceBound = false;
        Audio89751.access$7800(audio);
        Audio89751.access$4800();
    }
}
