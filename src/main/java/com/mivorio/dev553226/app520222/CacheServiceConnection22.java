/*
 * Ties an Audio89755 activity to the cache service. On connect it stores the service, sets
 * serviceStarted and selects that activity's own cache file. On disconnect it clears the flag and
 * then lets the activity react.
 */
package com.mivorio.dev553226.app520222;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection22 implements ServiceConnection
{
	final Audio89755 activity;

	CacheServiceConnection22(Audio89755 audActivity){ activity = audActivity; }

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service)
	{
		// The cast works only if the binder is a ServiceBinder wrapping an AudioCacheService; any
		// other binder throws ClassCastException.
		activity.cacheService = (AudioCacheService)((ServiceBinder)service).getService();

		activity.serviceStarted = true;
        activity.cacheService.select("Audio89755_cache.dat");
	}

	@Override
	public final void onServiceDisconnected(ComponentName name)
	{
		activity.serviceStarted = false;

		activity.onCacheDisconnected();
	}
}
