/*
 * Holds the cache service for Audio89757, selecting that activity's cache file on connect. On
 * disconnect it clears the started flag and aborts the cache-state task.
 */
package com.mivorio.dev553226.app520222;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnectionB implements
		android.content.ServiceConnection {
	final Audio89757 audio;
	CacheServiceConnectionB(Audio89757 audio) {
		this.audio = audio;
	}
	public final void onServiceConnected(ComponentName name, IBinder service) {
		audio.audioCacheService = (AudioCacheService) ((ServiceBinder) service).getService();
		audio.serviceStarted = true;
		// Selection runs only after the service reference and started flag are set.
		audio.audioCacheService.select("Audio89757_cache.dat");
	}
	public final void onServiceDisconnected(ComponentName name) {
		audio.serviceStarted = false;
		audio.abortCacheStateTask();
	}
}
