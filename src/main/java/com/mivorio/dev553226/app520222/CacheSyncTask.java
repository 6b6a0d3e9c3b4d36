/*
 * Checks, on a background thread, the cache entries for the items in Audio89596's playlist against
 * storage and the player service. It then tells the list adapter on the main thread if anything
 * changed. doInBackground returns that change flag as a Boolean, and onPostExecute reads it.
 */
package com.mivorio.dev553226.app520222;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheSyncTask extends AsyncTask {
    /**
     * Must be set before execute, because doInBackground and onPostExecute both read it with no
     * null check.
     */
    Audio89596 activity;

    CacheSyncTask() {
    }

    // Brings the cache entries' keep flags and play states in line with the playlist and the player.
    protected final Object doInBackground(Object obj[]) {
        boolean changed;
        if (activity.playlist != null && activity.cacheService != null) {
            boolean readable = FileUtils.isExternalStorageReadable();
            boolean writable = FileUtils.isExternalStorageWritable();
            if (activity.audioService != null) {
                // The current item comes from the player only when it is playing this same
                // playlist; otherwise the items are compared with an empty item.
                boolean inServicePlaylist = activity.playlist.isSamePlaylist(activity.audioService.getPlaylist());
                AudioItem current = inServicePlaylist ? activity.audioService.getCurrentItem() : AudioItem.empty();
                int count = activity.playlist.size();
                changed = false;
                for (int j = 0; j < count && !isCancelled(); j++) {
                    AudioItem audioitem = activity.playlist.get(j);
                    if (audioitem != null) {
                        String key = audioitem.getKey();
                        boolean isCurrent = audioitem.matches(current);
                        if (activity.cacheService.contains(key)) {
                            CacheItem cacheItem = activity.cacheService.get(key);
                            // A complete entry loses its keep flag unless storage is readable and
                            // the screen's isTrackProtected check passes for the key.
                            if (cacheItem.isComplete() && !(readable && Audio89596.isTrackProtected(activity, key))) {
                                activity.cacheService.setKeep(key, false);
                                changed = true;
                            }
                            CacheState state = cacheItem.getStatus();
                            // Queued entries are handled only when storage is writable. Local
                            // items whose source is not valid get updateEntry(key, false, false),
                            // and this does not count as a change.
                            if (writable && state == CacheState.QUEUED) {
                                if (audioitem.isLocal() && !audioitem.getSource().isValid()) {
                                    activity.cacheService.updateEntry(audioitem.getKey(), false, false);
                                }
                            } else if ((state == CacheState.PLAYING || state == CacheState.STREAMING)
                                    && (!inServicePlaylist || !isCurrent)) {
                                // Entries still marked PLAYING or STREAMING that are not the
                                // player's current item are set back to STOPPED.
                                activity.cacheService.setStatus(key, CacheState.STOPPED);
                                changed = true;
                            }
                        }
                        // Runs even when the item has no cache entry. A playing current item
                        // becomes STREAMING or PLAYING depending on isStreaming, a paused one
                        // becomes PAUSED, and any other state leaves it as it is.
                        if (inServicePlaylist && isCurrent) {
                            if (activity.audioService.isPlaying()) {
                                if (activity.audioService.isStreaming()) {
                                    activity.cacheService.setStatus(key, CacheState.STREAMING);
                                    changed = true;
                                } else {
                                    activity.cacheService.setStatus(key, CacheState.PLAYING);
                                    changed = true;
                                }
                            } else if (activity.audioService.isPaused()) {
                                activity.cacheService.setStatus(key, CacheState.PAUSED);
                                changed = true;
                            }
                        }
                    }
                }
            } else {
                // Without a player service only the keep-flag check runs, and play states are not
                // changed.
                int count = activity.playlist.size();
                changed = false;
                for (int j = 0; j < count && !isCancelled(); j++) {
                    AudioItem audioitem = activity.playlist.get(j);
                    if (audioitem != null) {
                        String key = audioitem.getKey();
                        if (activity.cacheService.contains(key) && activity.cacheService.get(key).isComplete()
                                && !(readable && Audio89596.isTrackProtected(activity, key))) {
                            activity.cacheService.setKeep(key, false);
                            changed = true;
                        }
                    }
                }
            }
        } else {
            if (activity.playlist != null) {
                AudioCacheService audiocacheservice = activity.cacheService;
            }
            changed = false;
        }
        return new Boolean(changed);
    }


    protected final void onCancelled()
    {
    }

    protected final void onPostExecute(Object obj)
    {
        // The list is refreshed only when the task was not cancelled and the background pass
        // reported a change.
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
