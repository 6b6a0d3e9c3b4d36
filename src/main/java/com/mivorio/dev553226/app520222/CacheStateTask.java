/*
 * Reconciles the cache state of each item in the Audio89755 playlist with storage and the playback
 * service, off the UI thread. doInBackground marks complete entries as not downloaded when storage
 * is unreadable or the file is missing. It also requeues queued downloadable non-stream items and
 * moves stale PLAYING or STREAMING rows to STOPPED. With a service bound, it sets the current
 * track to STREAMING, PLAYING or PAUSED. The boolean result says whether anything changed, and
 * onPostExecute then refreshes the list adapter on the UI thread.
 */
package com.mivorio.dev553226.app520222;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheStateTask extends AsyncTask<Object, Object, Boolean> {
	/**
	 * Must be assigned before execute, since doInBackground dereferences it without a null check.
	 */
	Audio89755 audio;

	@Override
	protected void onCancelled() {
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		boolean needsUpdate = false;
		// With no playlist or no cache service the task returns false, so no refresh follows.
		if (audio.playlist != null && audio.cacheService != null) {
			boolean storageReadable = FileUtils.isExternalStorageReadable();
			boolean storageWritable = FileUtils.isExternalStorageWritable();
			if (audio.audioService != null) {
				boolean playingSameList = audio.playlist.isSamePlaylist(audio.audioService.getPlaylist());
				// With another list playing, an empty item makes isSameTrack false for every row.
				AudioItem current = playingSameList ? audio.audioService.getCurrentItem() : AudioItem.empty();
				int size = audio.playlist.size();
				// Cancellation is checked before each row, so cancel(true) stops the scan between
				// items. The size is read once, so rows added later are not visited.
				for (int index = 0; index < size && !isCancelled(); index++) {
					AudioItem item = audio.playlist.getItem(index);
					if (item != null) {
						String key = item.getUri();
						boolean sameItem = AudioItem.isSameTrack(item, current);
						if (audio.cacheService.hasItem(key)) {
							CacheItem cacheItem = audio.cacheService.getItem(key);
							// cached file is gone or unreadable
							if (cacheItem.isComplete() && !(storageReadable && audio.isCached(key))) {
								audio.cacheService.setDownloaded(key, false);
								needsUpdate = true;
							}
							DownloadStatus state = cacheItem.getStatus();
							// A queued item that is remote and not yet downloaded is queued for
							// download again.
							if (storageWritable && state == DownloadStatus.QUEUED) {
								// Requeueing does not set needsUpdate, so on its own it triggers
								// no list refresh.
								if (item.isDownloadable() && !item.getTrackType().isStream()) {
									audio.cacheService.download(item.getUri(), false, false);
								}
							} else {
								// Reached when storage is not writable or the state is not QUEUED.
								// For example, if track 3 was PLAYING and the service moved to
								// track 4, track 3 becomes STOPPED here and track 4 is set below.
								if (state == DownloadStatus.PLAYING || state == DownloadStatus.STREAMING) {
									if (!playingSameList || !sameItem) {
										audio.cacheService.setStatus(key, DownloadStatus.STOPPED);
										needsUpdate = true;
									}
								}
							}
						}
						// Runs whether or not the item has a cache entry. If the service is
						// neither playing nor paused, the row's status is left alone.
						if (playingSameList && sameItem) {
							if (audio.audioService.isPlaying()) {
								if (audio.audioService.isStreaming()) {
									audio.cacheService.setStatus(key, DownloadStatus.STREAMING);
									needsUpdate = true;
								} else {
									audio.cacheService.setStatus(key, DownloadStatus.PLAYING);
									needsUpdate = true;
								}
							} else if (audio.audioService.isPaused()) {
								audio.cacheService.setStatus(key, DownloadStatus.PAUSED);
								needsUpdate = true;
							}
						}
					}
				}
			} else {
				// Without a playback service only the missing-file check runs, and playback
				// statuses stay as they are.
				int size = audio.playlist.size();
				for (int index = 0; index < size && !isCancelled(); index++) {
					AudioItem item = audio.playlist.getItem(index);
					if (item != null) {
						String key = item.getUri();
						if (audio.cacheService.hasItem(key)) {
							CacheItem cacheItem = audio.cacheService.getItem(key);
							if (cacheItem.isComplete() && !(storageReadable && audio.isCached(key))) {
								audio.cacheService.setDownloaded(key, false);
								needsUpdate = true;
							}
						}
					}
				}
			}
		}
		return new Boolean(needsUpdate);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// A cancelled task or an unchanged result skips notifyDataSetChanged. The cast assumes the
		// list adapter is a BaseAdapter.
		if (!isCancelled() && result) {
			BaseAdapter adapter = (BaseAdapter)audio.getListAdapter();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}
}
