/*
 * Reconciles every track's cache entry with storage and with the player service in the background,
 * and reports whether anything changed. The worker returns a Boolean. onPostExecute refreshes the
 * list adapter only when that result is true and the task was not cancelled. Without a bound
 * player service, only the cached-flag check runs.
 */
package com.mivorio.dev553226.app520222;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

// Brings the cache entries' flags and states in line with the storage and the player.
final class CacheSyncTask5 extends AsyncTask {
    /**
     * Player whose playlist, services and adapter are read; it must be set before the task
     * executes, as nothing checks it for null.
     */
    Audio89762 player;

    @Override
    protected final Object doInBackground(Object... unused) {
        // A missing playlist or cache service ends the run with false, so the list is not
        // refreshed.
        if (this.player.playlist == null || this.player.cacheService == null) {
            return new Boolean(this.player.playlist != null ? false : false);
        }
        boolean updated = false;
        // Storage state is sampled once per run, not once per track.
        boolean canRead = FileUtils.isExternalStorageReadable();
        boolean canWrite = FileUtils.isExternalStorageWritable();
        if (player.playerService != null) {
            // Every current-track check below also requires hasSamePlaylist, so the item taken
            // from the service only counts when both sides hold the same playlist.
            boolean hasSamePlaylist = player.playlist.sameAs(player.playerService.getPlaylist());
            AudioItem currentTrack = hasSamePlaylist ? player.playerService.getCurrentItem() : AudioItem.none();
            int total = player.playlist.size();
            for (int i = 0; i < total; i++) {
                if (isCancelled()) {
                    break;
                }
                AudioItem track = player.playlist.get(i);
                if (track != null) {
                    String id = track.getId();
                    boolean current = track.matches(currentTrack);
                    if (player.cacheService.hasEntry(id)) {
                        CacheItem item = player.cacheService.getEntry(id);
                        // A cached flag is cleared when storage can't be read or the cached file
                        // is gone.
                        if (item.isCached() && (!canRead || !player.isCached(id))) {
                            player.cacheService.setCached(id, false);
                            updated = true;
                        }
                        CacheState currentState = item.getState();
                        // Queued entries are re-queued only when storage is writable and the track
                        // is downloadable and not local; this never marks the result as updated.
                        if (canWrite && currentState == CacheState.QUEUED) {
                            if (track.isDownloadable() && !track.getSource().isLocal()) {
                                player.cacheService.queueDownload(track.getId(), false, false);
                            }
                        } else if (currentState == CacheState.PLAYING || currentState == CacheState.STREAMING) {
                            // A stale play state is reset here. Example: track B was PLAYING and
                            // the service moved on to track C, so B becomes STOPPED here and C
                            // gets its state below.
                            if (!hasSamePlaylist || !current) {
                                player.cacheService.setStatus(id, CacheState.STOPPED);
                                updated = true;
                            }
                        }
                    }
                    // The current track takes its state from the service even without a cache
                    // entry: STREAMING or PLAYING while playing, PAUSED when paused, and otherwise
                    // it is left unchanged.
                    if (hasSamePlaylist && current) {
                        if (player.playerService.isPlaying()) {
                            if (player.playerService.isStreaming()) {
                                player.cacheService.setStatus(id, CacheState.STREAMING);
                                updated = true;
                            } else {
                                player.cacheService.setStatus(id, CacheState.PLAYING);
                                updated = true;
                            }
                        } else if (player.playerService.isPaused()) {
                            player.cacheService.setStatus(id, CacheState.PAUSED);
                            updated = true;
                        }
                    }
                }
            }
        } else {
            int total = player.playlist.size();
            for (int i = 0; i < total; i++) {
                if (isCancelled()) {
                    break;
                }
                AudioItem track = player.playlist.get(i);
                if (track != null) {
                    String id = track.getId();
                    if (player.cacheService.hasEntry(id)) {
                        CacheItem item = player.cacheService.getEntry(id);
                        if (item.isCached()) {
                            if (!canRead || !player.isCached(id)) {
                                player.cacheService.setCached(id, false);
                                updated = true;
                            }
                        }
                    }
                }
            }
        }
        return new Boolean(updated);
    }

    @Override
    protected final void onCancelled() {
    }

    @Override
    protected final void onPostExecute(Object result) {
        Boolean updated = (Boolean) result;
        if (!isCancelled() && updated.booleanValue()) {
            BaseAdapter adapter = (BaseAdapter) player.getListAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
