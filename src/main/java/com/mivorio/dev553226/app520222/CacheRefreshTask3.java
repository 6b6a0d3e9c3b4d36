/*
 * Background task that reconciles each playlist track's cache entry in audioCacheService with
 * external storage and with what audioService is on, then asks the list adapter to redraw if any
 * entry was written. doInBackground reads and writes the shared fields of the Audio89751 activity;
 * onPostExecute only triggers the redraw. The player field must be set before the task runs,
 * because doInBackground dereferences it with no null check.
 */
package com.mivorio.dev553226.app520222;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheRefreshTask3 extends AsyncTask<Object, Object, Object> {
    Audio89751 player;

    @Override
    protected final Object doInBackground(Object[] params) {
        // Set by the entry writes below and returned as the task result, so a pass that writes
        // nothing leaves the list as it is.
        boolean changed = false;
        if ((player.playlist != null) && (player.audioCacheService != null)) {
            // Storage state is sampled once per run, so every track in one pass sees the same
            // answer.
            final boolean canRead  = FileUtils.isExternalStorageReadable();
            final boolean canWrite = FileUtils.isExternalStorageWritable();
            if (player.audioService != null) {
                final boolean onPlaylist = player.playlist.b(player.audioService.t());
                // isCurrent is only acted on together with onPlaylist, so when onPlaylist is false
                // the reference chosen here never changes an outcome.
                final AudioItem currentTrack = onPlaylist ? player.audioService.z() : AudioItem.a();
                final int limit = player.playlist.c();
                // isCancelled is checked before each index, so a cancel stops the pass between
                // tracks; writes already made are kept.
                for (int i = 0; (i < limit) && !isCancelled(); ++i) {
                    final AudioItem track = player.playlist.b(i);
                    if (track != null) {
                        final String trackKey = track.b();
                        final boolean isCurrent = track.a(currentTrack);
                        if (player.audioCacheService.b(trackKey)) {
                            final CacheItem cache = player.audioCacheService.a(trackKey);
                            // The c() flag is cleared when storage cannot be read, or when the
                            // cached file is gone.
                            if (cache.c() && (!canRead || !player.isCached(trackKey))) {
                                player.audioCacheService.a(trackKey, false);
                                changed = true;
                            }
                            final CacheState cacheState = cache.b();
                            // A QUEUED entry is only acted on when storage is writable, and the
                            // call below does not set changed, so on its own it never causes a
                            // redraw.
                            if (canWrite && (cacheState == CacheState.QUEUED)) {
                                if (track.l() && !track.e().b()) {
                                    player.audioCacheService.a(track.b(), false, false);
                                }
                            }
                            else if ((cacheState == CacheState.PLAYING) || (cacheState == CacheState.STREAMING)) {
                                // A PLAYING or STREAMING entry goes to STOPPED for every track
                                // other than the one the service is on.
                                if (!onPlaylist || !isCurrent) {
                                    player.audioCacheService.a(trackKey, CacheState.STOPPED);
                                    changed = true;
                                }
                            }
                        }
                        // Runs even when the track has no cache entry; if neither B() nor C()
                        // holds, the entry is left as it is.
                        if (onPlaylist && isCurrent) {
                            if (player.audioService.B()) {
                                if (player.audioService.F()) {
                                    player.audioCacheService.a(trackKey, CacheState.STREAMING);
                                    changed = true;
                                }
                                else {
                                    player.audioCacheService.a(trackKey, CacheState.PLAYING);
                                    changed = true;
                                }
                            }
                            else if (player.audioService.C()) {
                                player.audioCacheService.a(trackKey, CacheState.PAUSED);
                                changed = true;
                            }
                        }
                    }
                }
            }
            else {
                // Without audioService only the first clearing check runs and no state is written.
                final int limit = player.playlist.c();
                for (int i = 0; (i < limit) && !isCancelled(); ++i) {
                    final AudioItem track = player.playlist.b(i);
                    if (track != null) {
                        final String trackKey = track.b();
                        if (player.audioCacheService.b(trackKey) &&
                                player.audioCacheService.a(trackKey).c() &&
                                (!canRead || !player.isCached(trackKey))) {
                            player.audioCacheService.a(trackKey, false);
                            changed = true;
                        }
                    }
                }
            }
        }
        return new Boolean(changed);
    }

    /**
     * A cancelled task gets onCancelled instead of onPostExecute, so no redraw happens and writes
     * made before the cancel stay.
     */
    @Override
    protected final void onCancelled() {
    }

    @Override
    protected final void onPostExecute(Object result) {
        final boolean changed = (Boolean)result;
        if (!isCancelled() && changed) {
            // A null adapter is skipped; a non-null one must be a BaseAdapter for the cast.
            final BaseAdapter playlistAdapter = (BaseAdapter)player.getListAdapter();
            if (playlistAdapter != null) {
                playlistAdapter.notifyDataSetChanged();
            }
        }
    }
}
