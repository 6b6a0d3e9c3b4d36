/*
 * Checks each playlist entry with a cache record in the background and yields a Boolean reporting
 * whether any record changed; on the main thread the list adapter is notified only when that is
 * true and the task wasn't cancelled. With no player service just the missing-file pass runs; with
 * no playlist or no cache service the result is simply false. Cancellation ends either loop early.
 */
package com.mivorio.dev553226.app520222;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

// Brings the cache entries of the playlist in line with the files on storage and with the player's state.
final class CacheSyncTask4 extends AsyncTask {
	/**
	 * Set this before starting the task; the worker thread reads the activity's playlist, both
	 * services and its file check through it.
	 */
	Audio89758 activity;

	@Override
	protected final Object doInBackground(Object... params) {
		boolean changed;
		if (activity.playlist != null && activity.cacheService != null) {
			boolean readable = FileUtils.isExternalStorageReadable();
			boolean writable = FileUtils.isExternalStorageWritable();
			if (activity.audioService != null) {
				// If the player is using some other playlist, any PLAYING or STREAMING record is
				// set to STOPPED below no matter what isCurrent is.
				boolean samePlaylist = activity.playlist.matches(activity.audioService.getPlaylist());
				AudioItem current;
				if (samePlaylist) {
					current = activity.audioService.getCurrentItem();
				} else {
					current = AudioItem.empty();
				}
				int count = activity.playlist.size();
				changed = false;
				for (int i = 0; i < count && !isCancelled(); i++) {
					AudioItem item = activity.playlist.get(i);
					if (item != null) {
						String key = item.getKey();
						boolean isCurrent = item.isSame(current);
						if (activity.cacheService.contains(key)) {
							CacheItem cacheItem = activity.cacheService.get(key);
							// an entry marked as cached whose file can't be found is no longer cached
							if (cacheItem.isCached()) {
								// Unreadable storage is taken to mean the file is gone, so all
								// cached flags in the playlist are cleared.
								boolean exists = readable ? Audio89758.access$3400(activity, key) : false;
								if (!exists) {
									activity.cacheService.setCached(key, false);
									changed = true;
								}
							}
							DownloadStatus status = cacheItem.getStatus();
							// Only with writable storage, and only for a cacheable item whose
							// source isn't local, is a QUEUED record put back in the download
							// queue; this step leaves changed alone.
							if (writable && status == DownloadStatus.QUEUED) {
								if (item.isCacheable() && !item.getSource().isLocal()) {
									activity.cacheService.queueDownload(item.getKey(), false, false);
								}
							} else if ((status == DownloadStatus.PLAYING || status == DownloadStatus.STREAMING) && (!samePlaylist || !isCurrent)) {
								activity.cacheService.setStatus(key, DownloadStatus.STOPPED);
								changed = true;
							}
						}
						// The player decides the current entry's status, STREAMING or PLAYING
						// during playback and PAUSED while paused, else no change; this happens
						// even when the key has no cache record.
						if (samePlaylist && isCurrent) {
							if (activity.audioService.isPlaying()) {
								if (activity.audioService.isStreaming()) {
									activity.cacheService.setStatus(key, DownloadStatus.STREAMING);
									changed = true;
								} else {
									activity.cacheService.setStatus(key, DownloadStatus.PLAYING);
									changed = true;
								}
							} else if (activity.audioService.isPaused()) {
								activity.cacheService.setStatus(key, DownloadStatus.PAUSED);
								changed = true;
							}
						}
					}
				}
			} else {
				int count = activity.playlist.size();
				changed = false;
				for (int i = 0; i < count && !isCancelled(); i++) {
					AudioItem item = activity.playlist.get(i);
					if (item != null) {
						String key = item.getKey();
						if (activity.cacheService.contains(key)) {
							CacheItem cacheItem = activity.cacheService.get(key);
							if (cacheItem.isCached()) {
								boolean exists = readable ? Audio89758.access$3400(activity, key) : false;
								if (!exists) {
									activity.cacheService.setCached(key, false);
									changed = true;
								}
							}
						}
					}
				}
			}
		} else {
			if (activity.playlist != null) {
				AudioCacheService service = activity.cacheService;
			}
			changed = false;
		}
		return new Boolean(changed);
	}

	@Override
	protected final void onCancelled() {
	}

	@Override
	protected final void onPostExecute(Object result) {
		Boolean changed = (Boolean)result;
		// Nothing is refreshed for a cancelled task or when no record changed.
		if (!isCancelled() && changed.booleanValue()) {
			BaseAdapter adapter = (BaseAdapter)activity.getListAdapter();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}
}
