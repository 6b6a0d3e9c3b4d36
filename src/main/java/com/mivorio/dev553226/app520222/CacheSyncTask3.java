package com.mivorio.dev553226.app520222;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

/**
 * Background pass that reconciles cache entries with the files on storage and with the current
 * playback state.
 */
final class CacheSyncTask3 extends AsyncTask
{

    Audio89757 activity;

    CacheSyncTask3()
    {
    }

    protected final Object doInBackground(Object params[])
    {
        boolean changed;
        // With no playlist or no cache service there is nothing to check, so the result is
        // "unchanged".
        if (activity.playlist == null || activity.cacheService == null)
        {
            if (activity.playlist != null)
            {
                AudioCacheService service = activity.cacheService;
            }
            changed = false;
        } else
        {
            boolean readable = FileUtils.isExternalStorageReadable();
            boolean writable = FileUtils.isExternalStorageWritable();
            if (activity.audioService != null)
            {
                boolean isCurrentPlaylist = activity.playlist.isSame(activity.audioService.getPlaylist());
                AudioItem currentItem;
                if (isCurrentPlaylist)
                {
                    currentItem = activity.audioService.getCurrentItem();
                } else
                {
                    currentItem = AudioItem.createEmpty();
                }
                changed = false;
                int i = 0;
                // The loop checks cancellation on every item, so a cancelled task stops early with
                // a partial result.
                for (int j = activity.playlist.size(); i < j && !isCancelled(); i++)
                {
                    AudioItem audioitem = activity.playlist.get(i);
                    if (audioitem == null)
                    {
                        continue;
                    }
                    String s = audioitem.getKey();
                    boolean isCurrentItem = audioitem.isSame(currentItem);
                    if (activity.cacheService.contains(s))
                    {
                        CacheItem cacheitem = activity.cacheService.get(s);
                        if (cacheitem.isCached())
                        {
                            // A cached entry whose file can't be found is marked as not cached
                            boolean fileFound = false;
                            // When storage is unreadable the file is taken as missing, so every
                            // cached entry gets cleared.
                            if (readable)
                            {
                                fileFound = Audio89757.access$3400(activity, s);
                            }
                            if (!fileFound)
                            {
                                activity.cacheService.setCached(s, false);
                                changed = true;
                            }
                        }
                        CacheState cachestate = cacheitem.getState();
                        if (writable && cachestate == CacheState.QUEUED)
                        {
                            // Queued items start caching only if they are cacheable and not local,
                            // and only when storage is writable.
                            if (audioitem.isCacheable() && !audioitem.getLocation().isLocal())
                            {
                                activity.cacheService.startCaching(audioitem.getKey(), false, false);
                            }
                        } else
                        if ((cachestate == CacheState.PLAYING || cachestate == CacheState.STREAMING) && (!isCurrentPlaylist || !isCurrentItem))
                        {
                            activity.cacheService.setState(s, CacheState.STOPPED);
                            changed = true;
                        }
                    }
                    // The current item's state is set from the live service, after the reset
                    // above, so the live state wins.
                    if (isCurrentPlaylist && isCurrentItem)
                    {
                        if (activity.audioService.isPlaying())
                        {
                            if (activity.audioService.isStreaming())
                            {
                                activity.cacheService.setState(s, CacheState.STREAMING);
                                changed = true;
                            } else
                            {
                                activity.cacheService.setState(s, CacheState.PLAYING);
                                changed = true;
                            }
                        } else
                        if (activity.audioService.isPaused())
                        {
                            activity.cacheService.setState(s, CacheState.PAUSED);
                            changed = true;
                        }
                    }
                }
            } else
            {
                changed = false;
                int i = 0;
                for (int j = activity.playlist.size(); i < j && !isCancelled(); i++)
                {
                    AudioItem audioitem = activity.playlist.get(i);
                    if (audioitem == null)
                    {
                        continue;
                    }
                    String s = audioitem.getKey();
                    if (activity.cacheService.contains(s) && activity.cacheService.get(s).isCached())
                    {
                        boolean fileFound = false;
                        if (readable)
                        {
                            fileFound = Audio89757.access$3400(activity, s);
                        }
                        if (!fileFound)
                        {
                            activity.cacheService.setCached(s, false);
                            changed = true;
                        }
                    }
                }
            }
        }
        // The result is true if any entry changed, and it tells onPostExecute whether to refresh
        // the list.
        return new Boolean(changed);
    }

    protected final void onCancelled()
    {
    }

    protected final void onPostExecute(Object result)
    {
        Boolean changed = (Boolean)result;
        // The list is refreshed only when something changed and the task was not cancelled.
        if (!isCancelled() && changed.booleanValue())
        {
            BaseAdapter baseadapter = (BaseAdapter)activity.getListAdapter();
            if (baseadapter != null)
            {
                baseadapter.notifyDataSetChanged();
            }
        }
    }
}
