/*
 * Ties an Audio89753 activity to the cache service and loads that activity's cache file on
 * connect. On disconnect, serviceStarted is cleared before the static disconnect handler runs, so
 * the handler already sees the service as stopped.
 */
package com.mivorio.dev553226.app520222;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection6 implements ServiceConnection
{
	final Audio89753 activity;
	
	CacheServiceConnection6(Audio89753 audActivity)
	{
		activity = audActivity;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service)
	{
		activity.cacheService = 
			(AudioCacheService)((ServiceBinder)service).getService();
		
		activity.serviceStarted = true;
        // This file name differs from the one Audio89755's connection selects, so the two
        // activities name different cache files.
        activity.cacheService.loadCache("Audio89753_cache.dat");

    	Audio89753.getCurrentPlayOrder();
	}

	@Override
	public final void onServiceDisconnected(ComponentName name)
	{
		activity.serviceStarted = false;

		Audio89753.onCacheDisconnected(activity);

		Audio89753.getCurrentPlayOrder();
	}
}
