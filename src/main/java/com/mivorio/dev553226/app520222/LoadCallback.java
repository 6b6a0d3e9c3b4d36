package com.mivorio.dev553226.app520222;

/**
 * The store callback set on a store loaded from a cache file: relays each status change as a
 * STATUS_CHANGE broadcast of the receiver's service.
 */
final class LoadCallback implements CacheCallback
{
    final AudioCacheService$AudioCacheLoaderReceiver receiver;

    LoadCallback(AudioCacheService$AudioCacheLoaderReceiver receiver)
    {
        this.receiver = receiver;
    }

    @Override
    public final void onStatusChanged(String audioUri, DownloadStatus downloadStatus)
    {
        receiver.service.broadcastStatusChange(audioUri, downloadStatus);
    }
}
