package com.mivorio.dev553226.app520222;

/**
 * The download cache's records, one per audio URI: its status, whether it is downloaded, the
 * path of its cached copy and an int kept with it (setCurrent). Setters create a missing entry.
 */
public interface AudioCacheStore
{
    /**
     * Only one callback is held; setting another replaces it.
     */
    void setCallback(CacheCallback callback);

    /** The folder the cached copies are written to. */
    String getCachePath();

    void setDownloaded(String audioUri, boolean downloaded);

    void setCurrent(String audioUri, int isCurrent);

    /**
     * The only way to tell a missing entry from an empty one, since getItem never returns null.
     */
    boolean hasItem(String audioUri);

    boolean isDownloaded(String audioUri);

    DownloadStatus getStatus(String audioUri);

    /** The path of the entry's cached copy, "" if it has none. */
    String getCacheFile(String audioUri);

    /** The file name of the entry's cached copy, "" if it has none. */
    String getFileName(String audioUri);

    /**
     * Never null: a missing entry reads as an empty item.
     */
    CacheItem getItem(String audioUri);

    /** A new path under getCachePath() for a copy of the URI, not taken by an existing file. */
    String createCacheFileName(String fileName);

    void setCacheFile(String audioUri, String cacheFile);

    void setStatus(String audioUri, DownloadStatus downloadStatus);

    /**
     * Both are written in one step, so the callback hears of a single change.
     */
    void setCurrentAndStatus(String audioUri, int isCurrent, DownloadStatus downloadStatus);
}
