/*
 * Checks, on a background thread, the cache entries for each item in the Audio89747 playlist
 * against external storage and the player service. It then refreshes the list on the main thread
 * if any entry changed. doInBackground passes that change flag to onPostExecute as a Boolean.
 */
package com.mivorio.dev553226.app520222;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class AltCacheSyncTask extends AsyncTask {
    /**
     * Must be set before execute, because doInBackground and onPostExecute both use it with no
     * null check.
     */
    Audio89747 activity;

    AltCacheSyncTask() {
    }

    // Brings the cache entries' keep flags and play states in line with the playlist and the player.
    protected final Object doInBackground(Object obj[]) {
        boolean changed;
        // With no playlist or no cache service there is nothing to check, and the task reports no
        // change.
        if (activity.playlist != null && activity.audioCacheService != null) {
            boolean readable = FileUtils.isExternalStorageReadable();
            boolean writable = FileUtils.isExternalStorageWritable();
            if (activity.audioService != null) {
                // The player's current item only counts when the service is playing this same
                // playlist; otherwise the items are compared with an empty item.
                boolean inServicePlaylist = activity.playlist.isSamePlaylist(activity.audioService.getPlaylist());
                AudioItem current = inServicePlaylist ? activity.audioService.getCurrentItem() : AudioItem.empty();
                int count = activity.playlist.size();
                changed = false;
                // isCancelled is checked on each pass, so a cancelled task stops partway through
                // the list; entries already updated stay updated.
                for (int j = 0; j < count && !isCancelled(); j++) {
                    AudioItem audioitem = activity.playlist.getItem(j);
                    if (audioitem != null) {
                        String key = audioitem.getUri();
                        boolean isCurrent = AudioItem.isSameTrack(audioitem, current);
                        if (activity.audioCacheService.hasItem(key)) {
                            CacheItem cacheItem = activity.audioCacheService.getItem(key);
                            // Complete entries lose their downloaded flag unless storage is readable
                            // and the cached file exists; unreadable storage never counts as
                            // cached.
                            if (cacheItem.isComplete() && !(readable && activity.isCached(key))) {
                                activity.audioCacheService.setDownloaded(key, false);
                                changed = true;
                            }
                            DownloadStatus state = cacheItem.getStatus();
                            // Queued cacheable remote items get their download started again, but
                            // only while storage is writable.
                            if (writable && state == DownloadStatus.QUEUED) {
                                if (audioitem.isDownloadable() && !audioitem.getTrackType().isStream()) {
                                    // Restarting a download does not set changed, so this step
                                    // alone never causes a list refresh.
                                    activity.audioCacheService.download(audioitem.getUri(), false, false);
                                }
                            } else if ((state == DownloadStatus.PLAYING || state == DownloadStatus.STREAMING)
                                    && (!inServicePlaylist || !isCurrent)) {
                                // An entry still marked PLAYING or STREAMING that is no longer the
                                // service's current item is set back to STOPPED.
                                activity.audioCacheService.setStatus(key, DownloadStatus.STOPPED);
                                changed = true;
                            }
                        }
                        // This runs whether or not the item has a cache entry. For example, a
                        // current item playing from a stream becomes STREAMING, one playing any
                        // other way becomes PLAYING, a paused one becomes PAUSED, and a stopped
                        // one is left as it is.
                        if (inServicePlaylist && isCurrent) {
                            if (activity.audioService.isPlaying()) {
                                if (activity.audioService.isStreaming()) {
                                    activity.audioCacheService.setStatus(key, DownloadStatus.STREAMING);
                                    changed = true;
                                } else {
                                    activity.audioCacheService.setStatus(key, DownloadStatus.PLAYING);
                                    changed = true;
                                }
                            } else if (activity.audioService.isPaused()) {
                                activity.audioCacheService.setStatus(key, DownloadStatus.PAUSED);
                                changed = true;
                            }
                        }
                    }
                }
            } else {
                // Without a player service only the downloaded-flag check runs, and play states
                // are left alone.
                int count = activity.playlist.size();
                changed = false;
                for (int j = 0; j < count && !isCancelled(); j++) {
                    AudioItem audioitem = activity.playlist.getItem(j);
                    if (audioitem != null) {
                        String key = audioitem.getUri();
                        if (activity.audioCacheService.hasItem(key) && activity.audioCacheService.getItem(key).isComplete()
                                && !(readable && activity.isCached(key))) {
                            activity.audioCacheService.setDownloaded(key, false);
                            changed = true;
                        }
                    }
                }
            }
        } else {
            if (activity.playlist != null) {
                AudioCacheService audiocacheservice = activity.audioCacheService;
            }
            changed = false;
        }
        // AsyncTask passes this flag to onPostExecute on the UI thread.
        return new Boolean(changed);
    }


    protected final void onCancelled()
    {
    }

    protected final void onPostExecute(Object obj)
    {
        // The boxed result is unboxed and compared with true; if the task was cancelled or nothing
        // changed, the refresh is skipped.
        if (!isCancelled() && ((Boolean) obj) == Boolean.TRUE.booleanValue())
        {
            obj = (BaseAdapter)activity.getListAdapter();
            if (obj != null)
            {
                ((BaseAdapter) (obj)).notifyDataSetChanged();
            }
        }
    }
}
