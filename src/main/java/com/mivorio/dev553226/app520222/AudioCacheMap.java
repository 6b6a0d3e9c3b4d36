package com.mivorio.dev553226.app520222;

import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The download cache's records held in memory, keyed by audio URI. It travels to AudioCacheSaver
 * and back from AudioCacheLoader as a Parcelable; its callback does not travel with it. The
 * screens' cache-state tasks call it from their worker threads, hence the synchronized methods.
 */
public final class AudioCacheMap implements AudioCacheStore, Parcelable
{
    /** Shared empty map; AudioCacheService replaces it before setting a callback. */
    static final AudioCacheMap EMPTY = new AudioCacheMap();

    /**
     * Reads exactly what writeToParcel wrote: a count, then key and item pairs in order. The
     * callback starts out null.
     */
    public static final Parcelable.Creator<AudioCacheMap> CREATOR = new Parcelable.Creator<AudioCacheMap>()
    {
        @Override
        public AudioCacheMap createFromParcel(Parcel in)
        {
            AudioCacheMap map = new AudioCacheMap();
            // A zero or negative count gives an empty map.
            for (int count = in.readInt(); count > 0; count--)
            {
                String audioUri = in.readString();
                map.items.put(audioUri, (CacheItem) CacheItem.CREATOR.createFromParcel(in));
            }
            return map;
        }

        @Override
        public AudioCacheMap[] newArray(int size)
        {
            return new AudioCacheMap[size];
        }
    };

    /**
     * LinkedHashMap keeps first-insertion order for saves and parcels; putting an existing key
     * again keeps its place.
     */
    final Map<String, CacheItem> items = new LinkedHashMap<String, CacheItem>();

    /**
     * Not parcelled, so a map read back from a Parcel or a file has none.
     */
    private CacheCallback callback;

    @Override
    public synchronized void setCallback(CacheCallback callback)
    {
        this.callback = callback;
    }

    /**
     * The app's own folder on external storage, which needs no Context to name.
     */
    @Override
    public String getCachePath()
    {
        // Only names the folder; nothing here creates it.
        return new File(Environment.getExternalStorageDirectory(),
                "Android/data/com.mivorio.dev553226.app520222/cache").getPath();
    }

    @Override
    public synchronized void setDownloaded(String audioUri, boolean downloaded)
    {
        // Entries are rebuilt, never changed in place; a missing entry starts from
        // CacheItem.empty().
        CacheItemBuilder builder = new CacheItemBuilder(getItem(audioUri));
        builder.enabled = downloaded;
        items.put(audioUri, builder.build());
    }

    @Override
    public void setCurrent(String audioUri, int isCurrent)
    {
        // Passes the stored status back in, so the callback does not fire.
        setCurrentAndStatus(audioUri, isCurrent, getStatus(audioUri));
    }

    @Override
    public synchronized boolean hasItem(String audioUri)
    {
        return items.containsKey(audioUri);
    }

    @Override
    public boolean isDownloaded(String audioUri)
    {
        // A URI with no entry reads as the empty item's values.
        return getItem(audioUri).isComplete();
    }

    @Override
    public DownloadStatus getStatus(String audioUri)
    {
        return getItem(audioUri).getStatus();
    }

    @Override
    public String getCacheFile(String audioUri)
    {
        // The cached copy's path is kept in the item's title field.
        return getItem(audioUri).title;
    }

    @Override
    public String getFileName(String audioUri)
    {
        // Only the last path segment of the stored path.
        return new File(getCacheFile(audioUri)).getName();
    }

    @Override
    public synchronized CacheItem getItem(String audioUri)
    {
        CacheItem item = items.get(audioUri);
        // Never null, so callers need no check; the empty item is not stored.
        return (item != null ? item : CacheItem.empty());
    }

    /**
     * Named after the URI's last path segment (its extension tells the player the format), with a
     * number in front when that name is taken.
     */
    @Override
    public String createCacheFileName(String fileName)
    {
        String name = fileName.substring(fileName.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_");
        if (name.length() == 0)
        {
            // A URI that ends in '/' leaves nothing, so a fixed name is used.
            name = "audio";
        }
        File file = new File(getCachePath(), name);
        // Tries "1_name", "2_name" and so on; only files already on disk count as taken, not paths
        // handed out before.
        for (int i = 1; file.exists(); i++)
        {
            file = new File(getCachePath(), i + "_" + name);
        }
        return file.getPath();
    }

    @Override
    public synchronized void setCacheFile(String audioUri, String cacheFile)
    {
        CacheItemBuilder builder = new CacheItemBuilder(getItem(audioUri));
        builder.title = cacheFile;
        items.put(audioUri, builder.build());
    }

    @Override
    public void setStatus(String audioUri, DownloadStatus downloadStatus)
    {
        // Keeps the stored int and changes only the status.
        setCurrentAndStatus(audioUri, getItem(audioUri).id, downloadStatus);
    }

    /**
     * The callback hears of a status that changes, not of one set again.
     */
    @Override
    public void setCurrentAndStatus(String audioUri, int isCurrent, DownloadStatus downloadStatus)
    {
        // The callback is run outside the lock, so it may call back into this map.
        CacheCallback changed = null;
        synchronized (this)
        {
            CacheItemBuilder builder = new CacheItemBuilder(getItem(audioUri));
            // Compared before the write: only a real change is reported.
            if (builder.type != downloadStatus)
            {
                changed = callback;
            }
            builder.id = isCurrent;
            builder.type = downloadStatus;
            items.put(audioUri, builder.build());
        }
        if (changed != null)
        {
            changed.onStatusChanged(audioUri, downloadStatus);
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public synchronized void writeToParcel(Parcel out, int flags)
    {
        // The count goes first; CREATOR reads it to know how many pairs follow. Locked so the
        // entries cannot change mid-write.
        out.writeInt(items.size());
        for (Map.Entry<String, CacheItem> entry : items.entrySet())
        {
            out.writeString(entry.getKey());
            entry.getValue().writeToParcel(out, flags);
        }
    }
}
