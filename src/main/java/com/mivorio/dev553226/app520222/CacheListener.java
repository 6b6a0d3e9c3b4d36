package com.mivorio.dev553226.app520222;

/**
 * The store callback AudioCacheService sets in onCreate and on each loaded store: relays each
 * status change as a STATUS_CHANGE broadcast.
 */
final class CacheListener implements CacheCallback
{
    final AudioCacheService service;

    CacheListener(AudioCacheService service)
    {
        this.service = service;
    }

    @Override
    public final void onStatusChanged(String audioUri, DownloadStatus downloadStatus)
    {
        // Every status change becomes one broadcast; none is filtered or merged.
        service.broadcastStatusChange(audioUri, downloadStatus);
    }
}
