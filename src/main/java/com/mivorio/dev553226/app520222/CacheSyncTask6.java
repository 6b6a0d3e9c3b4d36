/*
 * Runs in the background to bring the cache service's per-item records into line with
 * PlayerActivity's playlist and the player service, then redraws the list on the UI thread if
 * anything changed. Each playlist item may have its protected flag cleared, its queued-local flags
 * reset, its stale playing state set to stopped, or, if it is the current item, its live state
 * written. Without a player service only the protected-flag rule applies. Cancellation is checked
 * per item and before redrawing.
 */
package com.mivorio.dev553226.app520222;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheSyncTask6 extends AsyncTask {
    /**
     * Must be assigned before execute; both threads read it without a null check.
     */
    PlayerActivity activity;

    @Override
    protected Object doInBackground(final Object[] voids) {
        boolean needRefresh = false;
        if (activity.playlist == null || activity.cacheService == null) {
            // playlist or cache service not available
            needRefresh = activity.playlist != null && activity.cacheService != null;
        } else {
            // Readable and writable are checked once for the whole pass.
            boolean readable = FileUtils.isExternalStorageReadable();
            boolean writable = FileUtils.isExternalStorageWritable();

            // This branch is taken when the activity has a player service.
            if (activity.playerService != null) {
                // check whether the service uses this playlist
                boolean hasPlaylist = activity.playlist.isSamePlaylist(activity.playerService.getPlaylist());
                // hasPlaylist is false when the service plays some other playlist; current is then
                // AudioItem.empty(), and hasPlaylist guards all current-item checks below.
                AudioItem current = hasPlaylist ? activity.playerService.getCurrentItem() : AudioItem.empty();

                // iterate over the playlist
                for (int i = 0, size = activity.playlist.size(); i < size && !isCancelled(); ++i) {
                    // Null entries are skipped, and cancellation stops the loop between items.
                    final AudioItem item = activity.playlist.get(i);
                    if (item != null) {
                        String id = item.getId();
                        boolean isPlaying = item.isSameAs(current);

                        if (activity.cacheService.contains(id)) {
                            CacheItem state = activity.cacheService.getItem(id);
                            // A complete item is unprotected when storage is unreadable or its id
                            // is not locked by the activity; readable storage with a locked id
                            // leaves protection on.
                            if (state.isComplete() && (!readable || !activity.isItemLocked(id))) {
                                // remove the protected flag
                                activity.cacheService.setProtected(id, false);
                                needRefresh = true;
                            }
                            CacheState playState = state.getState();
                            // Queued flags are reset only with writable storage, for local items
                            // that have sub-items; needRefresh is not set by this step.
                            if (writable && playState == CacheState.QUEUED) {
                                // reset the flags of queued local items
                                if (item.isLocal() && !item.getItems().isEmpty()) {
                                    activity.cacheService.setFlags(item.getId(), false, false);
                                }
                            } else if (playState == CacheState.PLAYING || playState == CacheState.STREAMING) {
                                // A playing or streaming record that is not the current item of
                                // the service's own playlist is set to STOPPED.
                                if (!hasPlaylist || !isPlaying) {
                                    // not the current item, so it is no longer playing
                                    activity.cacheService.setState(id, CacheState.STOPPED);
                                    needRefresh = true;
                                }
                            }
                        }

                        // The current item then takes its state from the service: STREAMING if
                        // streaming, else PLAYING while playing, PAUSED if paused, and no change
                        // for other states.
                        if (hasPlaylist && isPlaying) {
                            if (activity.playerService.isPlaying()) {
                                if (activity.playerService.isStreaming()) {
                                    activity.cacheService.setState(id, CacheState.STREAMING);
                                } else {
                                    activity.cacheService.setState(id, CacheState.PLAYING);
                                }
                                needRefresh = true;
                            } else if (activity.playerService.isPaused()) {
                                activity.cacheService.setState(id, CacheState.PAUSED);
                                needRefresh = true;
                            }
                        }
                    }
                }
            } else {
                // With no player service, only protected flags are reconciled.
                for (int i = 0, size = activity.playlist.size(); i < size && !isCancelled(); ++i) {
                    final AudioItem item = activity.playlist.get(i);
                    if (item != null) {
                        String id = item.getId();

                        if (activity.cacheService.contains(id)) {
                            CacheItem state = activity.cacheService.getItem(id);
                            if (state.isComplete() && (!readable || !activity.isItemLocked(id))) {
                                // remove the protected flag
                                activity.cacheService.setProtected(id, false);
                                needRefresh = true;
                            }
                        }
                    }
                }
            }
        }
        // The result is boxed because the raw AsyncTask returns Object; onPostExecute unboxes it.
        return new Boolean(needRefresh);
    }

    @Override
    protected void onPostExecute(final Object result) {
        Boolean needRefreshValue = (Boolean)result;
        // The adapter is notified only if the task finished uncancelled and reported a change.
        if (!isCancelled() && needRefreshValue) {
            BaseAdapter adapter = (BaseAdapter)activity.getListAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Nothing is rolled back on cancel; records already updated stay updated.
     */
    @Override
    protected void onCancelled() {
        // do nothing
    }
}
