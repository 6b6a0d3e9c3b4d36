/*
 * Background pass over a PlayerActivity2's current playlist that checks each item's cache record
 * against storage and against the audio service's current track. It returns a Boolean telling
 * whether any record changed, and onPostExecute notifies the list adapter only then. The activity
 * field is not set by the constructor and must be assigned before execute, because doInBackground
 * reads it without a null check. A null playlist or cache service makes the result false with no
 * changes.
 */
package com.mivorio.dev553226.app520222;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheStatusTask2 extends AsyncTask {
    PlayerActivity2 activity;

    CacheStatusTask2() {
    }

    protected final Object doInBackground(Object[] params) {
        boolean changed;
        if (this.activity.currentPlaylist != null && this.activity.cacheService != null) {
            boolean readable = FileUtils.isExternalStorageReadable();
            boolean writable = FileUtils.isExternalStorageWritable();
            if (this.activity.audioService != null) {
                // isServicePlaylist is true only when the shown playlist is the service's;
                // otherwise items are compared against AudioItem.empty().
                boolean isServicePlaylist = this.activity.currentPlaylist.isSamePlaylist(this.activity.audioService.getPlaylist());
                AudioItem currentItem = isServicePlaylist ? this.activity.audioService.getCurrentItem() : AudioItem.empty();
                int size = this.activity.currentPlaylist.size();
                changed = false;
                // Cancellation is checked on each iteration; an early stop leaves changes already
                // made in place.
                for (int i = 0; i < size && !this.isCancelled(); ++i) {
                    AudioItem audioItem = this.activity.currentPlaylist.getItem(i);
                    if (audioItem != null) {
                        String id = audioItem.getId();
                        boolean isCurrent = audioItem.isSameItem(currentItem);
                        if (this.activity.cacheService.contains(id)) {
                            CacheItem cacheItem = this.activity.cacheService.get(id);
                            // The cached flag is dropped when storage is unreadable or
                            // PlayerActivity2.access$3400 returns false for the id; for example,
                            // unmounted storage clears every cached record shown.
                            if (cacheItem.isCached() && !(readable && PlayerActivity2.access$3400(this.activity, id))) {
                                this.activity.cacheService.setCached(id, false);
                                changed = true;
                            }

                            CacheState state = cacheItem.getState();
                            // Queued items begin caching only if storage is writable and the item
                            // is cacheable and incomplete; this does not mark the list changed,
                            // and without writable storage a QUEUED item matches neither branch.
                            if (writable && state == CacheState.QUEUED) {
                                if (audioItem.isCacheable() && !audioItem.getCacheInfo().isComplete()) {
                                    this.activity.cacheService.startCaching(audioItem.getId(), false, false);
                                }
                            } else if ((state == CacheState.PLAYING || state == CacheState.STREAMING) && (!isServicePlaylist || !isCurrent)) {
                                this.activity.cacheService.setState(id, CacheState.STOPPED);
                                changed = true;
                            }
                        }

                        // For the current item, playing maps to STREAMING or PLAYING and paused
                        // maps to PAUSED, whether or not a record existed; any other service state
                        // leaves the record unchanged.
                        if (isServicePlaylist && isCurrent) {
                            if (this.activity.audioService.isPlaying()) {
                                if (this.activity.audioService.isStreaming()) {
                                    this.activity.cacheService.setState(id, CacheState.STREAMING);
                                    changed = true;
                                } else {
                                    this.activity.cacheService.setState(id, CacheState.PLAYING);
                                    changed = true;
                                }
                            } else if (this.activity.audioService.isPaused()) {
                                this.activity.cacheService.setState(id, CacheState.PAUSED);
                                changed = true;
                            }
                        }
                    }
                }
            } else {
                // With no audio service, only stale cached flags are cleared; playback states are
                // not touched.
                int size = this.activity.currentPlaylist.size();
                changed = false;
                for (int i = 0; i < size && !this.isCancelled(); ++i) {
                    AudioItem audioItem = this.activity.currentPlaylist.getItem(i);
                    if (audioItem != null) {
                        String id = audioItem.getId();
                        if (this.activity.cacheService.contains(id) && this.activity.cacheService.get(id).isCached() && !(readable && PlayerActivity2.access$3400(this.activity, id))) {
                            this.activity.cacheService.setCached(id, false);
                            changed = true;
                        }
                    }
                }
            }
        } else {
            if (this.activity.currentPlaylist != null) {
                AudioCacheService cacheService = this.activity.cacheService;
            }

            changed = false;
        }

        return new Boolean(changed);
    }

    protected final void onCancelled() {
    }

    protected final void onPostExecute(Object obj) {
        // No refresh after cancellation; the adapter is notified only when doInBackground reported
        // a change.
        if (!this.isCancelled()) {
            if (((Boolean)obj).booleanValue()) {
                BaseAdapter adapter = (BaseAdapter)this.activity.getListAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
