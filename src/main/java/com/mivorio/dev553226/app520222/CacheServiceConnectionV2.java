/*
 * Binds the V2 player activity to the audio cache service. On connect it stores the service, marks
 * it bound and opens its own named cache file. On disconnect it clears the bound flag and resets
 * the player's state.
 */
package com.mivorio.dev553226.app520222;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnectionV2 implements ServiceConnection {
	final PlayerActivityV2 player;

	CacheServiceConnectionV2(PlayerActivityV2 player) {
		this.player = player;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		this.player.cacheService = (AudioCacheService)((ServiceBinder)service).getService();
		this.player.cacheBound = true;
		
		// The file name differs from the one used by the other player's connection.
		this.player.cacheService.open("Audio89594_cache.dat");
		PlayerActivityV2.getPlayOrder();
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		this.player.cacheBound = false;

		PlayerActivityV2.clearPlayerState(this.player);
		PlayerActivityV2.getPlayOrder();
	}
}
