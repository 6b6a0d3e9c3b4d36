/*
 * Background task that brings each playlist track's cache entry in line with external storage and
 * with the playback service, then redraws the list if anything was written. It reads the playlist,
 * the AudioCacheService and the AudioService from the Audio89752 activity, so all three may be
 * null and are checked first. The first branch handles the downloaded flag, queued downloads and
 * stale playing states, while the second records the current track's playback state. onPostExecute
 * calls notifyDataSetChanged only for a run that returned true and was not cancelled.
 */
package com.mivorio.dev553226.app520222;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheRefreshTaskAlt extends AsyncTask<Object, Object, Object> {
    Audio89752 player;

    @Override
    protected final Object doInBackground(Object[] params) {
        // Becomes the task's Boolean result; only status and downloaded-flag writes set it.
        boolean changed = false;
        if ((player.playlist != null) && (player.audioCacheService != null)) {
            // Read once per run, so every track in one pass sees the same storage state.
            final boolean canRead  = FileUtils.isExternalStorageReadable();
            final boolean canWrite = FileUtils.isExternalStorageWritable();
            if (player.audioService != null) {
                final boolean onPlaylist = player.playlist.isSamePlaylist(player.audioService.getPlaylist());
                // If the service is not on this playlist, no track counts as current, since
                // AudioItem.empty() is used as the reference.
                final AudioItem currentTrack = onPlaylist ? player.audioService.getCurrentItem() : AudioItem.empty();
                final int limit = player.playlist.size();
                // isCancelled is checked before each index, so a cancel stops between tracks and
                // keeps the writes already made.
                for (int i = 0; (i < limit) && !isCancelled(); ++i) {
                    final AudioItem track = player.playlist.getItem(i);
                    if (track != null) {
                        final String trackKey = track.getUri();
                        // Uses the playlist item's URI as the cache key, so two items with the
                        // same URI share one cache entry.
                        final boolean isCurrent = AudioItem.isSameTrack(track, currentTrack);
                        if (player.audioCacheService.hasItem(trackKey)) {
                            final CacheItem cache = player.audioCacheService.getItem(trackKey);
                            // The downloaded flag is cleared when storage cannot be read, or when
                            // the cached file is gone.
                            if (cache.isComplete() && (!canRead || !player.isCached(trackKey))) {
                                player.audioCacheService.setDownloaded(trackKey, false);
                                changed = true;
                            }
                            final DownloadStatus cacheState = cache.getStatus();
                            // When storage is not writable a QUEUED entry falls through to the
                            // else-if, which ignores it, so it stays QUEUED.
                            if (canWrite && (cacheState == DownloadStatus.QUEUED)) {
                                // Only downloadable, non-stream tracks are passed to download, and
                                // that call does not set changed.
                                if (track.isDownloadable() && !track.getTrackType().isStream()) {
                                    player.audioCacheService.download(track.getUri(), false, false);
                                }
                            }
                            else if ((cacheState == DownloadStatus.PLAYING) || (cacheState == DownloadStatus.STREAMING)) {
                                // Example: track 2 is PLAYING but the service moved to track 3; in
                                // this pass track 2 becomes STOPPED and track 3 is then set below.
                                if (!onPlaylist || !isCurrent) {
                                    player.audioCacheService.setStatus(trackKey, DownloadStatus.STOPPED);
                                    changed = true;
                                }
                            }
                        }
                        // Needs no cache entry, so setStatus is called for the current track even
                        // when hasItem was false.
                        if (onPlaylist && isCurrent) {
                            // isStreaming is only asked while playing, so a playing stream is
                            // STREAMING, a paused track is PAUSED, and a track neither playing nor
                            // paused keeps its state.
                            if (player.audioService.isPlaying()) {
                                if (player.audioService.isStreaming()) {
                                    player.audioCacheService.setStatus(trackKey, DownloadStatus.STREAMING);
                                    changed = true;
                                }
                                else {
                                    player.audioCacheService.setStatus(trackKey, DownloadStatus.PLAYING);
                                    changed = true;
                                }
                            }
                            else if (player.audioService.isPaused()) {
                                player.audioCacheService.setStatus(trackKey, DownloadStatus.PAUSED);
                                changed = true;
                            }
                        }
                    }
                }
            }
            else {
                // Without a playback service only the downloaded flag can be cleared, so state is
                // left as it is.
                final int limit = player.playlist.size();
                for (int i = 0; (i < limit) && !isCancelled(); ++i) {
                    final AudioItem track = player.playlist.getItem(i);
                    if (track != null) {
                        final String trackKey = track.getUri();
                        if (player.audioCacheService.hasItem(trackKey) &&
                                player.audioCacheService.getItem(trackKey).isComplete() &&
                                (!canRead || !player.isCached(trackKey))) {
                            player.audioCacheService.setDownloaded(trackKey, false);
                            changed = true;
                        }
                    }
                }
            }
        }
        // Boxed so onPostExecute can unbox it from its Object parameter.
        return new Boolean(changed);
    }

    /**
     * A cancelled task gets this callback instead of onPostExecute, so no redraw follows a cancel.
     */
    @Override
    protected final void onCancelled() {
    }

    @Override
    protected final void onPostExecute(Object result) {
        final boolean changed = (Boolean)result;
        // A false result means no entry was written, so the redraw is skipped.
        if (!isCancelled() && changed) {
            final BaseAdapter playlistAdapter = (BaseAdapter)player.getListAdapter();
            if (playlistAdapter != null) {
                playlistAdapter.notifyDataSetChanged();
            }
        }
    }
}
