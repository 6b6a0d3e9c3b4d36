/*
 * Reconciles each playlist item's cache entry with the files on storage and with the AudioService
 * playback state. The work runs on a background thread, and the result is a Boolean saying whether
 * any entry was written. onPostExecute uses it on the UI thread to refresh the list adapter only
 * when something changed.
 */
package com.mivorio.dev553226.app520222;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheRefreshTask extends AsyncTask {
    /**
     * There is no constructor, so this must be assigned before execute(); doInBackground
     * dereferences it straight away.
     */
    Audio89591 audio;

    @Override
    protected final Object doInBackground(Object[] params) {
        boolean changed = false;
        int i = 0;
        // Without both a playlist and a cache service nothing is scanned, and the result is false.
        if (!(this.audio.playlist == null || this.audio.cacheService == null)) {
            // Storage state is read once per run and applied to every item, so a mount change
            // mid-scan is not seen until the next run.
            boolean isExternalStorageReadable = FileUtils.isExternalStorageReadable();
            boolean isExternalStorageWritable = FileUtils.isExternalStorageWritable();
            // With a bound audio service, play states are reconciled as well; the else branch only
            // clears stale cached flags.
            if (this.audio.audioService != null) {
                boolean isCurrentPlaylist;
                AudioItem currentItem;
                int count;
                AudioItem item;
                String url;
                boolean isCurrentItem;
                // When the service plays a different playlist, isCurrentPlaylist is false. Every
                // later use pairs isCurrentItem with it, so no item counts as current.
                if (this.audio.playlist.isSameAs(this.audio.audioService.getPlaylist())) {
                    isCurrentPlaylist = true;
                    currentItem = this.audio.audioService.getCurrentItem();
                } else {
                    isCurrentPlaylist = false;
                    currentItem = AudioItem.empty();
                }
                count = this.audio.playlist.size();
                while (i < count) {
                    // Cancellation is checked before each item, so a cancel stops the scan between
                    // items, not in the middle of one.
                    if (isCancelled()) {
                        break;
                    }
                    item = this.audio.playlist.getItem(i);
                    if (item != null) {
                        url = item.getUrl();
                        isCurrentItem = item.matches(currentItem);
                        if (this.audio.cacheService.contains(url)) {
                            CacheItem cacheItem = this.audio.cacheService.getItem(url);
                            if (cacheItem.isCached()) {
                                // a cached entry whose file can no longer be read is marked as not cached
                                boolean fileAvailable = isExternalStorageReadable && Audio89591.access$3400(this.audio, url);
                                if (!fileAvailable) {
                                    this.audio.cacheService.setCached(url, false);
                                    changed = true;
                                }
                            }
                            CacheState state = cacheItem.getState();
                            // Queued items are downloaded only to writable storage, and only if
                            // they are cacheable and not from a local source. A QUEUED item on
                            // unwritable storage fails the else-if as well, so it is left alone.
                            if (isExternalStorageWritable && state == CacheState.QUEUED) {
                                if (item.isCacheable() && !item.getSource().isLocal()) {
                                    this.audio.cacheService.download(item.getUrl(), false, false);
                                }
                            } else if (state == CacheState.PLAYING || state == CacheState.STREAMING) {
                                if (!isCurrentPlaylist || (!isCurrentItem)) {
                                    this.audio.cacheService.setState(url, CacheState.STOPPED);
                                    changed = true;
                                }
                            }
                        }
                        // The current item's state is then taken from the service: playing and
                        // streaming gives STREAMING, playing alone gives PLAYING, and paused gives
                        // PAUSED. Any other service state leaves it untouched. This runs even when
                        // the URL had no cache entry.
                        if (isCurrentPlaylist && isCurrentItem) {
                            if (this.audio.audioService.isPlaying()) {
                                if (this.audio.audioService.isStreaming()) {
                                    this.audio.cacheService.setState(url, CacheState.STREAMING);
                                    changed = true;
                                } else {
                                    this.audio.cacheService.setState(url, CacheState.PLAYING);
                                    changed = true;
                                }
                            } else if (this.audio.audioService.isPaused()) {
                                this.audio.cacheService.setState(url, CacheState.PAUSED);
                                changed = true;
                            }
                        }
                    }
                    i++;
                }
            } else {
                // With no audio service bound, only the check of cached flags against readable
                // files runs; play states are not touched.
                int count = this.audio.playlist.size();
                while (i < count && !isCancelled()) {
                    AudioItem item = this.audio.playlist.getItem(i);
                    if (item != null) {
                        String url = item.getUrl();
                        if (this.audio.cacheService.contains(url) && this.audio.cacheService.getItem(url).isCached()) {
                            boolean fileAvailable = isExternalStorageReadable && Audio89591.access$3400(this.audio, url);
                            if (!fileAvailable) {
                                this.audio.cacheService.setCached(url, false);
                                changed = true;
                            }
                        }
                    }
                    i++;
                }
            }
        } else if (this.audio.playlist != null) {
            AudioCacheService service = this.audio.cacheService;
        }
        // The result is true when any setCached or setState call ran during the scan.
        return new Boolean(changed);
    }

    @Override
    protected final void onCancelled() {
    }

    @Override
    protected final void onPostExecute(Object result) {
        Boolean bool = (Boolean) result;
        // Skipped after cancellation or when nothing changed, so an unchanged scan causes no list
        // redraw.
        if (!isCancelled() && bool) {
            BaseAdapter listAdapter = (BaseAdapter) this.audio.getListAdapter();
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
        }
    }
}
