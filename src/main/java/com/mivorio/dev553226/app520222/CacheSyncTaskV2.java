/*
 * Walks the player's current playlist on a background thread and brings each item's cache record
 * into line with storage and the audio service. A kept flag is cleared when storage can't be read
 * or the key isn't protected. A queued record is updated when storage is writable and the item is
 * a remote cacheable one. A stale playing or streaming record is marked stopped. The current item
 * is stamped playing, streaming or paused. The task returns whether anything changed, and
 * onPostExecute uses that to refresh the list on the UI thread.
 */
package com.mivorio.dev553226.app520222;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheSyncTaskV2 extends AsyncTask<Object, Object, Object> {
	/**
	 * This must be assigned before the task runs, because doInBackground dereferences it without a
	 * null check.
	 */
	PlayerActivity player;

	@Override
	protected final void onCancelled() {
	}

	@Override
	protected final Object doInBackground(Object[] args) {
		boolean changed = false;
		
		if (this.player.currentPlaylist != null && this.player.cacheService != null) {
			boolean extReadable = FileUtils.isExternalStorageReadable();
			boolean extWritable = FileUtils.isExternalStorageWritable();
			
			if (this.player.audioService != null) {
				boolean serviceMatches = this.player.currentPlaylist.isSamePlaylist(this.player.audioService.getPlaylist());
				// If the service holds a different playlist, current is AudioItem.empty() instead
				// of the service's item.
				AudioItem current = serviceMatches ? this.player.audioService.getCurrentItem() : AudioItem.empty();
				int count = this.player.currentPlaylist.size();
				
				// The cancellation check runs on every iteration, so a cancelled task stops
				// partway and returns only what it has changed so far.
				for (int i = 0; i < count && !isCancelled(); i++) {
					AudioItem item = this.player.currentPlaylist.itemAt(i);
					if (item != null) {
						String key = item.getKey();
						boolean isCurrent = item.matches(current);
						
						if (this.player.cacheService.contains(key)) {
							CacheItem cache = this.player.cacheService.get(key);
							
							// Only readable storage together with a protected key keeps the kept
							// flag; every other kept record is cleared.
							if (cache.isKept() && (!extReadable || !PlayerActivity.isProtectedKey(this.player, key))) {
								this.player.cacheService.setKept(key, false);
								changed = true;
							}
							
							CacheState state = cache.getState();
							// Without writable storage, a queued record falls through to the
							// else-if, which acts only on PLAYING or STREAMING, so the record is
							// left as it is.
							if (extWritable && state == CacheState.QUEUED) {
								if (item.isCacheable() && !item.getSource().isLocal()) {
									this.player.cacheService.update(item.getKey(), false, false);
								}
							} else if ((state == CacheState.PLAYING || state == CacheState.STREAMING) && (!serviceMatches || !isCurrent)) {
								this.player.cacheService.setState(key, CacheState.STOPPED);
								changed = true;
							}
						}
						
						// This runs after the stale check and sets the current item from live
						// service state. A service that is neither playing nor paused leaves the
						// record untouched.
						if (serviceMatches && isCurrent) {
							if (this.player.audioService.isPlaying()) {
								if (this.player.audioService.isStreaming()) {
									this.player.cacheService.setState(key, CacheState.STREAMING);
									changed = true;
								} else {
									this.player.cacheService.setState(key, CacheState.PLAYING);
									changed = true;
								}
							} else if (this.player.audioService.isPaused()) {
								this.player.cacheService.setState(key, CacheState.PAUSED);
								changed = true;
							}
						}
					}
				}
			} else {
				int count = this.player.currentPlaylist.size();
				for (int i = 0; i < count && !isCancelled(); i++) {
					AudioItem item = this.player.currentPlaylist.itemAt(i);
					if (item != null) {
						String key = item.getKey();
						if (this.player.cacheService.contains(key)) {
							CacheItem cache = this.player.cacheService.get(key);
							if (cache.isKept() && (!extReadable || !PlayerActivity.isProtectedKey(this.player, key))) {
								this.player.cacheService.setKept(key, false);
								changed = true;
							}
						}
					}
				}
			}
		}
		
		return new Boolean(changed);
	}

	@Override
	protected final void onPostExecute(Object result) {
		Boolean changed = (Boolean)result;
		// Nothing is redrawn after a cancel or when no record changed. Otherwise the adapter is
		// told to redraw its rows.
		if (isCancelled() || !changed) {
			return;
		}
		
		BaseAdapter adapter = (BaseAdapter)this.player.getListAdapter();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
