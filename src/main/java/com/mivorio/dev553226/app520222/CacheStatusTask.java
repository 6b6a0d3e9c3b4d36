/*
 * Background pass over a PlayerActivity's current playlist that reconciles each item's cache
 * record with storage and with what the audio service is playing. It returns a Boolean telling
 * whether any record changed, and onPostExecute uses it to decide whether to refresh the list
 * adapter. The activity field has no constructor and must be assigned before execute, since
 * doInBackground dereferences it without a check. If the playlist or the cache service is null,
 * the result is false and nothing is touched.
 */
package com.mivorio.dev553226.app520222;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheStatusTask extends AsyncTask {
   PlayerActivity activity;

   protected final Object doInBackground(Object[] params) {
      boolean dataChanged = false;
      if(this.activity.currentPlaylist != null && this.activity.cacheService != null) {
         boolean storageReadable = FileUtils.isExternalStorageReadable();
         boolean storageWritable = FileUtils.isExternalStorageWritable();
         int size;
         Boolean tmp;
         int i;
         String id;
         boolean isCurrent;
         CacheItem cacheItem;
         CacheState state;
         if(this.activity.audioService != null) {
            // isPlaying is true only when the shown playlist is the one the service holds;
            // otherwise every item is compared against AudioItem.empty().
            boolean isPlaying = this.activity.currentPlaylist.isSamePlaylist(this.activity.audioService.getPlaylist());
            AudioItem currentItem = isPlaying?this.activity.audioService.getCurrentItem():AudioItem.empty();
            size = this.activity.currentPlaylist.size();

            // isCancelled is checked on every step, so a cancel stops the loop early, but records
            // already changed stay changed.
            for(i = 0; i < size && !this.isCancelled(); ++i) {
               AudioItem audioItem = this.activity.currentPlaylist.getItem(i);
               if(audioItem != null) {
                  id = audioItem.getId();
                  isCurrent = audioItem.isSameItem(currentItem);
                  if(this.activity.cacheService.contains(id)) {
                     cacheItem = this.activity.cacheService.get(id);
                     // A cached record is cleared when storage is unreadable or
                     // PlayerActivity.access$3400 returns false for the id; with storage
                     // unreadable, every cached record in the list is cleared.
                     if(cacheItem.isCached() && !(storageReadable && PlayerActivity.access$3400(this.activity, id))) {
                        this.activity.cacheService.setCached(id, false);
                        dataChanged = true;
                     }

                     state = cacheItem.getState();
                     // Starting a queued download does not set dataChanged, so the list is not
                     // redrawn for it; when storage is not writable, a QUEUED state fails the
                     // else-if too and stays queued.
                     if(storageWritable && state == CacheState.QUEUED) {
                        if(audioItem.isCacheable() && !audioItem.getCacheInfo().isComplete()) {
                           this.activity.cacheService.startCaching(audioItem.getId(), false, false);
                        }
                     } else if((state == CacheState.PLAYING || state == CacheState.STREAMING) && (!isPlaying || !isCurrent)) {
                        this.activity.cacheService.setState(id, CacheState.STOPPED);
                        dataChanged = true;
                     }
                  }

                  // The current item's state comes from the service even when contains(id) was
                  // false; a current item that is neither playing nor paused keeps its state.
                  if(isPlaying && isCurrent) {
                     if(this.activity.audioService.isPlaying()) {
                        if(this.activity.audioService.isStreaming()) {
                           this.activity.cacheService.setState(id, CacheState.STREAMING);
                           dataChanged = true;
                        } else {
                           this.activity.cacheService.setState(id, CacheState.PLAYING);
                           dataChanged = true;
                        }
                     } else if(this.activity.audioService.isPaused()) {
                        this.activity.cacheService.setState(id, CacheState.PAUSED);
                        dataChanged = true;
                     }
                  }
               }
            }

            tmp = new Boolean(dataChanged);
         } else {
            // With no audio service bound, playback states are left alone and only stale cached
            // flags are cleared.
            size = this.activity.currentPlaylist.size();

            for(i = 0; i < size && !this.isCancelled(); ++i) {
               AudioItem audioItem = this.activity.currentPlaylist.getItem(i);
               if(audioItem != null) {
                  id = audioItem.getId();
                  if(this.activity.cacheService.contains(id) && this.activity.cacheService.get(id).isCached() && !(storageReadable && PlayerActivity.access$3400(this.activity, id))) {
                     this.activity.cacheService.setCached(id, false);
                     dataChanged = true;
                  }
               }
            }

            tmp = new Boolean(dataChanged);
         }
      } else {
         if(this.activity.currentPlaylist != null) {
            AudioCacheService cacheService = this.activity.cacheService;
         }

         tmp = new Boolean(false);
      }

      return tmp;
   }

   protected final void onCancelled() {
   }

   protected final void onPostExecute(Object result) {
      // A cancelled task skips the refresh, and the adapter is notified only when at least one
      // record changed.
      if(!this.isCancelled()) {
         if(((Boolean)result).booleanValue()) {
            BaseAdapter adapter = (BaseAdapter)this.activity.getListAdapter();
            if(adapter != null) {
               adapter.notifyDataSetChanged();
            }
         }
      }

   }
}
