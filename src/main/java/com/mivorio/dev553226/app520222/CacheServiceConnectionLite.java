/*
 * Keeps Audio89760 bound to the cache service: connecting stores the service, sets the bound flag
 * and loads Audio89760_cache.dat, then calls access$4800; disconnecting clears the flag and calls
 * access$7800 followed by access$4800.
 */
package com.mivorio.dev553226.app520222;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnectionLite implements ServiceConnection {

	final Audio89760 activity;

	CacheServiceConnectionLite(Audio89760 audio89760) {
		activity = audio89760;
	}

	@Override
	public final void onServiceConnected(ComponentName componentname, IBinder ibinder) {
		activity.cacheService = (AudioCacheService)((ServiceBinder)ibinder).getService();
		activity.cacheServiceBound = true;
		activity.cacheService.load("Audio89760_cache.dat");
		Audio89760.access$4800();
	}

	@Override
	public final void onServiceDisconnected(ComponentName componentname) {
		activity.cacheServiceBound = false;
		Audio89760.access$7800(activity);
		Audio89760.access$4800();
	}
}
