/*
 * Binds the player activity to the audio cache service. On connect it stores the service, marks it
 * bound and opens a named cache file. On disconnect it clears the bound flag and resets the
 * player's state.
 */
package com.mivorio.dev553226.app520222;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection2 implements ServiceConnection {
	final PlayerActivity player;

	CacheServiceConnection2(PlayerActivity player) {
		this.player = player;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		this.player.cacheService = (AudioCacheService)((ServiceBinder)service).getService();
		this.player.cacheBound = true;
		
		// open is called through cacheService, so that field must be assigned first.
		this.player.cacheService.open("Audio89593_cache.dat");
		PlayerActivity.getPlayOrder();
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		this.player.cacheBound = false;

		PlayerActivity.clearPlayerState(this.player);
		PlayerActivity.getPlayOrder();
	}
}
