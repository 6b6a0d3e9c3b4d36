/*
 * Holds the binding to the audio cache service: on connect it stores the service, marks it bound
 * and loads the cache from a fixed file name; on disconnect it clears the bound flag and calls
 * access$7800.
 */
package com.mivorio.dev553226.app520222;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection12 implements ServiceConnection
{
	final Audio89768 activity;
	
	CacheServiceConnection12(Audio89768 act) {
		this.activity = act;
	}

	@Override
	public final void onServiceConnected(ComponentName className, IBinder iservice) {
		// The binder must be a ServiceBinder whose service is an AudioCacheService, or the casts
		// throw.
		this.activity.cacheService = (AudioCacheService)((ServiceBinder)iservice).getService();
		this.activity.cacheServiceBound = true;
		this.activity.cacheService.loadCache("Audio89768_cache.dat");
		Audio89768.access$4800();
	}

	@Override
	public final void onServiceDisconnected(ComponentName className) {
		activity.cacheServiceBound = false;
		Audio89768.access$7800(activity);
		Audio89768.access$4800();
	}
}
