/*
 * Binds the activity to the cache service: on connect it stores the service, marks it bound and
 * loads Audio89759_cache.dat before calling access$4800; on disconnect it clears the bound flag,
 * then calls access$7800 and access$4800.
 */
package com.mivorio.dev553226.app520222;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection9 implements ServiceConnection {

	final Audio89759 activity;

	CacheServiceConnection9(Audio89759 audio89759) {
		activity = audio89759;
	}

	@Override
	public final void onServiceConnected(ComponentName componentname, IBinder ibinder) {
		activity.cacheService = (AudioCacheService)((ServiceBinder)ibinder).getService();
		activity.cacheServiceBound = true;
		activity.cacheService.load("Audio89759_cache.dat");
		Audio89759.access$4800();
	}

	@Override
	public final void onServiceDisconnected(ComponentName componentname) {
		activity.cacheServiceBound = false;
		Audio89759.access$7800(activity);
		Audio89759.access$4800();
	}
}
