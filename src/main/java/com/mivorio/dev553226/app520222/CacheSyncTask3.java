/*
 * Background task that reconciles the activity's playlist with the cache service's records. For
 * each item it clears the downloaded mark when a completed entry's file can't be found. When the
 * audio service is present it also starts queued downloads, resets stale PLAYING or STREAMING
 * entries and copies the current track's status from the player. doInBackground reports whether
 * any record changed, and onPostExecute then refreshes the list adapter.
 */
package com.mivorio.dev553226.app520222;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheSyncTask3 extends AsyncTask
{

    /**
     * Not set by the constructor, so the caller must assign it before execute; every step reads
     * the playlist and services through it.
     */
    Audio89757 activity;

    CacheSyncTask3()
    {
    }

    protected final Object doInBackground(Object params[])
    {
        boolean changed;
        // Without a playlist or a cache service there is nothing to reconcile, so the task reports
        // no change.
        if (activity.playlist == null || activity.audioCacheService == null)
        {
            if (activity.playlist != null)
            {
                AudioCacheService service = activity.audioCacheService;
            }
            changed = false;
        } else
        {
            // Storage state is read once before the loop, so every item is judged against the same
            // snapshot.
            boolean readable = FileUtils.isExternalStorageReadable();
            boolean writable = FileUtils.isExternalStorageWritable();
            if (activity.audioService != null)
            {
                // Player status only applies when the service is playing this same playlist;
                // otherwise an empty item is used so no track matches as current.
                boolean isCurrentPlaylist = activity.playlist.isSamePlaylist(activity.audioService.getPlaylist());
                AudioItem currentItem;
                if (isCurrentPlaylist)
                {
                    currentItem = activity.audioService.getCurrentItem();
                } else
                {
                    currentItem = AudioItem.empty();
                }
                changed = false;
                int i = 0;
                // The loop stops early once the task is cancelled, so the result then covers only
                // the items seen so far.
                for (int j = activity.playlist.size(); i < j && !isCancelled(); i++)
                {
                    AudioItem audioitem = activity.playlist.getItem(i);
                    if (audioitem == null)
                    {
                        continue;
                    }
                    String s = audioitem.getUri();
                    boolean isCurrentItem = AudioItem.isSameTrack(audioitem, currentItem);
                    if (activity.audioCacheService.hasItem(s))
                    {
                        CacheItem cacheitem = activity.audioCacheService.getItem(s);
                        if (cacheitem.isComplete())
                        {
                            // A cached entry whose file can't be found is marked as not cached
                            boolean fileFound = false;
                            // When storage isn't readable the file counts as missing, so the entry
                            // loses its downloaded mark.
                            if (readable)
                            {
                                fileFound = activity.isTrackCached(s);
                            }
                            if (!fileFound)
                            {
                                activity.audioCacheService.setDownloaded(s, false);
                                changed = true;
                            }
                        }
                        DownloadStatus cachestate = cacheitem.getStatus();
                        // A QUEUED entry is started only when storage is writable and the item is
                        // a downloadable, non-stream track; starting it isn't counted as a change.
                        if (writable && cachestate == DownloadStatus.QUEUED)
                        {
                            if (audioitem.isDownloadable() && !audioitem.getTrackType().isStream())
                            {
                                activity.audioCacheService.download(audioitem.getUri(), false, false);
                            }
                        } else
                        if ((cachestate == DownloadStatus.PLAYING || cachestate == DownloadStatus.STREAMING) && (!isCurrentPlaylist || !isCurrentItem))
                        {
                            // An entry left PLAYING or STREAMING that isn't the current track of
                            // the current playlist is reset to STOPPED.
                            activity.audioCacheService.setStatus(s, DownloadStatus.STOPPED);
                            changed = true;
                        }
                    }
                    // The current track's status comes from the player even when hasItem was
                    // false; a player that is neither playing nor paused leaves it unchanged.
                    if (isCurrentPlaylist && isCurrentItem)
                    {
                        if (activity.audioService.isPlaying())
                        {
                            // A playing stream gets STREAMING and a playing local file gets
                            // PLAYING.
                            if (activity.audioService.isStreaming())
                            {
                                activity.audioCacheService.setStatus(s, DownloadStatus.STREAMING);
                                changed = true;
                            } else
                            {
                                activity.audioCacheService.setStatus(s, DownloadStatus.PLAYING);
                                changed = true;
                            }
                        } else
                        if (activity.audioService.isPaused())
                        {
                            activity.audioCacheService.setStatus(s, DownloadStatus.PAUSED);
                            changed = true;
                        }
                    }
                }
            } else
            {
                // Without the audio service only the file check runs; no statuses are touched.
                changed = false;
                int i = 0;
                for (int j = activity.playlist.size(); i < j && !isCancelled(); i++)
                {
                    AudioItem audioitem = activity.playlist.getItem(i);
                    if (audioitem == null)
                    {
                        continue;
                    }
                    String s = audioitem.getUri();
                    if (activity.audioCacheService.hasItem(s) && activity.audioCacheService.getItem(s).isComplete())
                    {
                        boolean fileFound = false;
                        if (readable)
                        {
                            fileFound = activity.isTrackCached(s);
                        }
                        if (!fileFound)
                        {
                            activity.audioCacheService.setDownloaded(s, false);
                            changed = true;
                        }
                    }
                }
            }
        }
        return new Boolean(changed);
    }

    protected final void onCancelled()
    {
    }

    protected final void onPostExecute(Object result)
    {
        Boolean changed = (Boolean)result;
        // A cancelled task or an unchanged cache skips the refresh, so the list isn't redrawn for
        // nothing.
        if (!isCancelled() && changed.booleanValue())
        {
            // The adapter may not be set yet, so it is checked for null before notifying.
            BaseAdapter baseadapter = (BaseAdapter)activity.getListAdapter();
            if (baseadapter != null)
            {
                baseadapter.notifyDataSetChanged();
            }
        }
    }
}
