/*
 * Reconciles the cache service's entries with the activity's playlist on a background thread:
 * stale cached flags are cleared, queued downloads are started and playback states are synced with
 * the audio service. The Boolean it returns tells onPostExecute, which runs on the UI thread,
 * whether the list adapter has to be notified.
 */
package com.mivorio.dev553226.app520222;

import android.os.AsyncTask;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

final class CacheRefreshTask6 extends AsyncTask<Object, Object, Object>
{
	/**
	 * Must be set before the task is executed, because doInBackground reads it with no null check.
	 */
	Audio89767 activity;

	@Override
	protected final Object doInBackground(Object[] params) {
		boolean modified = false;
		int n;
		
		// With no playlist or no bound cache service nothing is checked, and the task reports no
		// change.
		if ((this.activity.playlist != null) && (this.activity.cacheService != null)) {
			final boolean readable = FileUtils.isExternalStorageReadable();
			final boolean writable = FileUtils.isExternalStorageWritable();
			
			// With the audio service bound, states are also synced with playback; otherwise the
			// second loop only re-checks cached flags.
			if (this.activity.audioService != null) {
				boolean samePlaylist = this.activity.playlist.isSamePlaylist(this.activity.audioService.getPlaylist());
				// When the service is playing a different playlist, an empty item is compared
				// instead, so no entry counts as playing.
				AudioItem playingItem = samePlaylist ? this.activity.audioService.getCurrentItem() : AudioItem.createEmpty();
				n = this.activity.playlist.size();
				modified = false;
				for (int i = 0; i < n; i++) {
					// Cancellation is checked for each item, so a cancelled run stops partway
					// through and keeps the changes already made.
					if (this.isCancelled()) {
						break;
					}
					
					final AudioItem currentItem = this.activity.playlist.getItem(i);
					if (currentItem == null) {
						continue;
					}
					
					final String channelKey = currentItem.getKey();
					final boolean playing = currentItem.isSameAs(playingItem);
					if (this.activity.cacheService.contains(channelKey)) {
						CacheItem cacheItem = this.activity.cacheService.getItem(channelKey);
						if (cacheItem.isCached()) {
							// An unreadable external storage counts as missing, so every cached
							// entry is unmarked.
							boolean available = readable ? Audio89767.access$3400(activity, channelKey) : false;
							if (!available) {
								this.activity.cacheService.setCached(channelKey, false);
								modified = true;
							}
						}
						
						CacheState cacheState = cacheItem.getState();
						// A queued item starts downloading only when storage is writable and the
						// item is downloadable and does not come from a local source.
						if (writable && cacheState == CacheState.QUEUED) {
							if (currentItem.isDownloadable() && !currentItem.getSource().isLocal()) {
								this.activity.cacheService.startDownload(currentItem.getKey(), false, false);
							}
						} else if ((cacheState == CacheState.PLAYING || cacheState == CacheState.STREAMING)
								&& (!samePlaylist || !playing)) {
							// An entry still marked PLAYING or STREAMING is reset to STOPPED
							// unless it is the item the service is playing from this playlist.
							this.activity.cacheService.setState(channelKey, CacheState.STOPPED);
							modified = true;
						}
					}
					
					// The playing item's state follows the service (STREAMING or PLAYING while it
					// plays, PAUSED when paused), even if the item has no cache entry; a stopped
					// service leaves the state unchanged.
					if (samePlaylist && playing) {
						if (this.activity.audioService.isPlaying()) {
							boolean streaming = this.activity.audioService.isStreaming();
							if (streaming) {
								this.activity.cacheService.setState(channelKey, CacheState.STREAMING);
								modified = true;
							} else {
								this.activity.cacheService.setState(channelKey, CacheState.PLAYING);
								modified = true;
							}
						} else {
							if (this.activity.audioService.isPaused()) {
								this.activity.cacheService.setState(channelKey, CacheState.PAUSED);
								modified = true;
							}
						}
					}
				}
			} else {
				n = this.activity.playlist.size();
				modified = false;
				for (int i = 0; i < n; i++) {
					if (this.isCancelled()) {
						break;
					}
					
					final AudioItem currentItem = this.activity.playlist.getItem(i);
					if (currentItem == null) {
						continue;
					}
					
					final String channelKey = currentItem.getKey();
					if (!this.activity.cacheService.contains(channelKey)) {
						continue;
					}
					
					CacheItem cacheItem = this.activity.cacheService.getItem(channelKey);
					if (cacheItem.isCached()) {
						boolean available = readable ? Audio89767.access$3400(activity, channelKey) : false;
						if (available) {
							continue;
						}
						this.activity.cacheService.setCached(channelKey, false);
						modified = true;
					}
				}
			}
		} else {
			if (this.activity.playlist != null) {
				final AudioCacheService cacheService = this.activity.cacheService;
			}
			modified = false;
		}
		
		return new Boolean(modified);
	}
	
	@Override
	protected final void onCancelled() {
	}
	
	@Override
	protected final void onPostExecute(Object modified) {
		// The list is refreshed only when the run was not cancelled and at least one entry
		// changed.
		final boolean result = (boolean) ((Boolean)modified).booleanValue();
		{
			if (!this.isCancelled() && result) {
				// The adapter must be a BaseAdapter; any other ListAdapter would throw
				// ClassCastException at the cast.
				ListAdapter activityAdapter = activity.getListAdapter();
				if (activityAdapter != null) {
					((BaseAdapter)activityAdapter).notifyDataSetChanged();
				} 
			}
		}
	}

}
