/*
 * Runs in the background to bring the cache service's per-item records into line with
 * PlayerActivity2's playlist and the player service, then redraws the list on the UI thread if
 * anything changed. For each playlist item it may clear the protected flag on fully cached items,
 * reset the flags of queued local items, mark items that are no longer current as stopped, and
 * write the current item's live state. Without a player service only the protected-flag rule
 * applies. Cancellation is checked between items and again before redrawing.
 */
package com.mivorio.dev553226.app520222;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheRefreshTask5 extends AsyncTask {
    /**
     * Must be set before execute; it is read without a null check on both the background and the
     * UI thread.
     */
    PlayerActivity2 activity;

    @Override
    protected Object doInBackground(final Object[] voids) {
        boolean needRefresh = false;
        if (activity.playlist == null || activity.cacheService == null) {
            // playlist or cache service not available
            needRefresh = activity.playlist != null && activity.cacheService != null;
        } else {
            // Storage readiness is sampled once per run, not per item.
            boolean readable = FileUtils.isExternalStorageReadable();
            boolean writable = FileUtils.isExternalStorageWritable();

            // This branch is taken when the activity has a player service.
            if (activity.playerService != null) {
                // check whether the service uses this playlist
                boolean hasPlaylist = activity.playlist.isSamePlaylist(activity.playerService.getPlaylist());
                // When the service plays a different playlist, current is AudioItem.empty() and
                // hasPlaylist is false; hasPlaylist also guards every current-item check below.
                AudioItem current = hasPlaylist ? activity.playerService.getCurrentItem() : AudioItem.empty();

                // iterate over the playlist
                for (int i = 0, size = activity.playlist.size(); i < size && !isCancelled(); ++i) {
                    // Null entries are skipped, and the loop ends early once the task is
                    // cancelled.
                    final AudioItem item = activity.playlist.get(i);
                    if (item != null) {
                        String id = item.getId();
                        boolean isPlaying = item.isSameAs(current);

                        if (activity.cacheService.contains(id)) {
                            CacheItem state = activity.cacheService.getItem(id);
                            // A complete item loses protection when storage is unreadable or the
                            // activity does not lock its id; for example, readable storage with a
                            // locked id keeps the item protected.
                            if (state.isComplete() && (!readable || !activity.isItemLocked(id))) {
                                // remove the protected flag
                                activity.cacheService.setProtected(id, false);
                                needRefresh = true;
                            }
                            CacheState playState = state.getState();
                            // Queued records are touched only while storage is writable, and only
                            // for local items with a non-empty item list; this change does not set
                            // needRefresh.
                            if (writable && playState == CacheState.QUEUED) {
                                // reset the flags of queued local items
                                if (item.isLocal() && !item.getItems().isEmpty()) {
                                    activity.cacheService.setFlags(item.getId(), false, false);
                                }
                            } else if (playState == CacheState.PLAYING || playState == CacheState.STREAMING) {
                                // A record marked playing or streaming becomes STOPPED unless it
                                // is the service's current item from this same playlist.
                                if (!hasPlaylist || !isPlaying) {
                                    // not the current item, so it is no longer playing
                                    activity.cacheService.setState(id, CacheState.STOPPED);
                                    needRefresh = true;
                                }
                            }
                        }

                        // The current item's record is rewritten from the live service: streaming
                        // wins over playing, paused is handled separately, and any other service
                        // state leaves the record as it was.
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
                // Without a player service there is no current item to compare, so only the
                // protected-flag rule runs.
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
        // The list is redrawn only when the task was not cancelled and some record changed.
        if (!isCancelled() && needRefreshValue) {
            BaseAdapter adapter = (BaseAdapter)activity.getListAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Changes already written to the cache service stay in place after cancellation.
     */
    @Override
    protected void onCancelled() {
        // do nothing
    }
}
