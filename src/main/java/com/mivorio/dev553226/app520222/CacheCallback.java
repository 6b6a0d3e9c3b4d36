package com.mivorio.dev553226.app520222;

/**
 * Told by an AudioCacheStore when an entry's status changes.
 */
public interface CacheCallback
{
    /**
     * Called with the entry's URI and its new status.
     */
    void onStatusChanged(String audioUri, DownloadStatus downloadStatus);
}
