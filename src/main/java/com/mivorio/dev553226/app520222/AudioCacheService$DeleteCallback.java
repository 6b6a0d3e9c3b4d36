package com.mivorio.dev553226.app520222;

/**
 * Finishes AudioCacheService.delete once FileDeleteTask has removed the cached copy: the entry is
 * no longer downloaded, is READY again, and DELETED is broadcast.
 */
public class AudioCacheService$DeleteCallback implements DeleteCallback {

    @Override
    public void onResult(boolean fileDeleted)
    {
        // A copy that was not deleted leaves its entry as is, and nothing is broadcast.
        if (fileDeleted)
        {
            // Both are set before the DELETED broadcast, so a listener reading the entry finds it
            // READY and not downloaded.
            service.setDownloaded(audioUri, false);
            service.setStatus(audioUri, DownloadStatus.READY);
            service.broadcastDeleted(audioUri, cacheFile);
        }
    }

    final AudioCacheService service;
    final String audioUri;
    final String cacheFile;

    public AudioCacheService$DeleteCallback(AudioCacheService audiocacheservice, String audioUri, String cacheFile)
    {
        super();
        service = audiocacheservice;
        this.audioUri = audioUri;
        this.cacheFile = cacheFile;
    }
}
