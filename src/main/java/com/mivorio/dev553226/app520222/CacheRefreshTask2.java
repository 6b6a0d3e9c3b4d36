/*
 * Background task that checks the cache record of each item in the screen's playlist against the
 * files on external storage and against the playback service's state. doInBackground returns a
 * Boolean that is true when any record changed. onPostExecute then redraws the list adapter, but
 * only if the task was not cancelled. The playlist, cacheService and audioService are read from
 * the screen without locking, so the UI thread shares them.
 */
package com.mivorio.dev553226.app520222;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheRefreshTask2 extends AsyncTask
{

    /**
     * No constructor sets this, so the caller must assign it before execute; if it is null,
     * doInBackground throws NullPointerException at its first read.
     */
    Audio89750 audio;

    @Override
    protected final Object doInBackground(Object[] objects)
    {

        boolean needsUpdate;
        boolean externalReadable;
        boolean externalWritable;

        // With no playlist or no cache service, nothing is checked and the task reports no change.
        if (audio.playlist == null || audio.cacheService == null
            )
        {
            needsUpdate = false;
        }
        else
        {
            needsUpdate = false;

            // Storage state is read once per run, so every item is judged by the state seen at the
            // start.
            externalReadable =
                FileUtils.isExternalStorageReadable();
            externalWritable =
                FileUtils.isExternalStorageWritable();
            // With a playback service the loop also syncs play states; without one, only the
            // cached-file check in the else branch runs.
            if (audio.audioService != null)
            {
                // If the service is playing a different playlist, AudioItem.empty() becomes
                // currentItem. isCurrentItem is therefore used below only together with
                // inPlaylist.
                boolean inPlaylist =
                    audio.playlist.isSameAs(audio.audioService.getPlaylist());
                AudioItem currentItem = null;

                if (inPlaylist)
                {
                    currentItem = audio.audioService.getCurrentItem();
                }
                else
                {
                    currentItem = AudioItem.empty();
                }

                int playListSize = audio.playlist.size();
                for (int index = 0; index < playListSize; index
                    ++)
                {
                    // Checking once per item lets cancel() stop a long playlist early. AsyncTask
                    // then calls onCancelled instead of onPostExecute, so the partial result is
                    // dropped.
                    if (isCancelled())
                    {
                        break;
                    }
                    AudioItem item = audio.playlist.getItem(index);
                    if (item != null)
                    {
                        String itemId = item.getId();
                        boolean isCurrentItem = item.isSameAs(currentItem);
                        if (audio.cacheService.contains(itemId))
                        {
                            CacheItem cacheItem =
                                audio.cacheService.getItem(itemId);
                            // A record marked cached is reset to not cached when its file cannot
                            // be confirmed. If storage is not readable, hasFile stays false, so
                            // with the card unmounted every cached record flips to false and
                            // needsUpdate becomes true.
                            if (cacheItem.isCached())
                            {
                                boolean hasFile = false;
                                if (externalReadable)
                                {
                                    hasFile =
                                        Audio89750.access$3400(audio, itemId);
                                }
                                if (!hasFile)
                                {
                                    audio.cacheService.setCached(
                                        itemId, false);
                                    needsUpdate = true;
                                }
                            }
                            CacheState cacheState =
                                cacheItem.getState();
                            // A QUEUED record starts caching only when storage is writable and the
                            // item is cacheable and not local. A QUEUED record on unwritable
                            // storage falls into the else branch and is left unchanged there.
                            if (externalWritable
                                && cacheState == CacheState.QUEUED)
                            {
                                if (item.isCacheable() && !item.getSource()
                                    .isLocal())
                                {
                                    audio.cacheService.startCaching(
                                        item.getId(), false, false);
                                }
                            }
                            else
                            {
                                // A record left PLAYING or STREAMING is set to STOPPED unless it
                                // is the item the service is currently on within this same
                                // playlist.
                                if (cacheState == CacheState.PLAYING || cacheState == CacheState.STREAMING)
                                {
                                    if (!inPlaylist || !isCurrentItem)
                                    {
                                        audio.cacheService.setState(
                                            itemId, CacheState.STOPPED);
                                        needsUpdate = true;
                                    }
                                }
                            }
                        }
                        // This step runs whether or not cacheService contains the id, and it
                        // writes the item's state last, so the service's state wins for the
                        // current item.
                        if (inPlaylist && isCurrentItem)
                        {
                            if (audio.audioService.isPlaying())
                            {
                                if (audio.audioService.isStreaming())
                                {
                                    audio.cacheService.setState(
                                        itemId, CacheState.STREAMING);
                                    needsUpdate = true;
                                }
                                else
                                {
                                    audio.cacheService.setState(
                                        itemId, CacheState.PLAYING);
                                    needsUpdate = true;
                                }
                            }
                            else
                            {
                                // A current item that is neither playing nor paused keeps its
                                // record unchanged.
                                if (audio.audioService.isPaused())
                                {
                                    audio.cacheService.setState(
                                        itemId, CacheState.PAUSED);
                                    needsUpdate = true;
                                }
                            }
                        }
                    }
                }
            }
            else
            {
                // Without a playback service, only the cached-file check runs: records are never
                // restarted or moved between play states.
                int size2 = audio.playlist.size();
                for (int index = 0; index < size2; index
                    ++)
                {
                    if (isCancelled())
                    {
                        break;
                    }

                    AudioItem item = audio.playlist.getItem(index);
                    if (item != null)
                    {
                        String itemId = item.getId();
                        if (audio.cacheService.contains(itemId))
                        {
                            CacheItem cacheItem =
                                audio.cacheService.getItem(itemId);

                            if (cacheItem.isCached())
                            {
                                boolean hasFile = false;
                                if (externalReadable)
                                {
                                    hasFile =
                                        Audio89750.access$3400(audio, itemId);
                                }
                                if (!hasFile)
                                {
                                    audio.cacheService.setCached(
                                        itemId, false);
                                    needsUpdate = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        // The result is boxed to fit AsyncTask's Object result type.
        return new Boolean(needsUpdate);
    }

    @Override
    protected final void onCancelled()
    {}

    @Override
    protected final void onPostExecute(Object obj)
    {

        final Boolean needsUpdate = (Boolean) obj;
        // Unboxing needsUpdate here assumes doInBackground returned normally, which it does on
        // every path.
        if (!isCancelled() && needsUpdate)
        {
            // notifyDataSetChanged makes the list redraw its rows so they show the new cache
            // states.
            final BaseAdapter adapter =
                (BaseAdapter) audio.getListAdapter();
            if (adapter != null)
            {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
