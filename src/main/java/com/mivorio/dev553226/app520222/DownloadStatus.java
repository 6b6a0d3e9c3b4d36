package com.mivorio.dev553226.app520222;

/**
 * The state of one entry of the download cache: its download's progress, or, once the track is
 * in a playlist that plays, its play state (set by the screens' cache-state tasks). STATUS_CHANGE
 * broadcasts and the cache file carry it by name().
 */
enum DownloadStatus
{
    /**
     * CacheItem parcels carry these names, so renaming a constant breaks reading them back.
     */
    NONE,
    QUEUED,
    DOWNLOADING,
    DOWNLOADED,
    CANCELLED,
    ERROR,
    READY,
    PLAYING,
    STREAMING,
    STOPPED,
    PAUSED
}
