/*
 * Copies FileDownloader progress into the service's current store and passes it on to listeners as
 * AudioCache broadcasts. Each branch needs a non-empty FROM_URI that the current store already
 * holds; anything else is ignored. Downloading and downloaded events update the stored status and
 * are broadcast again with the target path. A download event also sets the downloaded flag and
 * carries the autoplay choice along. A cancellation only changes the status, while an error
 * changes it and broadcasts either the downloader's message or a generic error.
 */
package com.mivorio.dev553226.app520222;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AudioCacheService$FileDownloaderReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String intentAction = intent.getAction();

        if ("com.mivorio.dev553226.app520222.FileDownloader.broadcast.DOWNLOADING".equals(intentAction)) {
            String audioUri = intent.getStringExtra("com.mivorio.dev553226.app520222.extra.FROM_URI");
            // A null or empty URI cannot name a store entry, so it is skipped.
            if (audioUri != null && audioUri.length() > 0) {
                // The store can be swapped by a completed load while a download is running, so
                // results for URIs the current map lacks are dropped.
                if (this.service.store.hasItem(audioUri)) {
                    String cachePath = intent.getStringExtra("com.mivorio.dev553226.app520222.extra.TO_PATH");
                    this.service.store.setStatus(audioUri, DownloadStatus.DOWNLOADING);
                    this.service.broadcastDownloading(audioUri, cachePath);
                }
            }
        }
        // This starts a separate if rather than an else-if. An intent has only one action, though,
        // so at most one branch runs.
        if ("com.mivorio.dev553226.app520222.FileDownloader.broadcast.DOWNLOADED".equals(intentAction)) {
            String audioUri = intent.getStringExtra("com.mivorio.dev553226.app520222.extra.FROM_URI");
            if (audioUri != null && audioUri.length() > 0) {
                if (this.service.store.hasItem(audioUri)) {
                    String cachePath = intent.getStringExtra("com.mivorio.dev553226.app520222.extra.TO_PATH");
                    // The flag is set along with the status because download() skips a new fetch
                    // when isDownloaded is true and the file exists, and delete() acts only when
                    // the flag is set.
                    this.service.store.setDownloaded(audioUri, true);
                    this.service.store.setStatus(audioUri, DownloadStatus.DOWNLOADED);
                    // Autoplay goes from download() to FileDownloader and comes back here; it is
                    // false when the extra is absent.
                    boolean autoPlay = intent.getBooleanExtra("com.mivorio.dev553226.app520222.extra.AUTOPLAY", false);
                    this.service.broadcastDownloaded(audioUri, cachePath, autoPlay);
                }
            }
        } else if ("com.mivorio.dev553226.app520222.FileDownloader.broadcast.CANCELLED".equals(intentAction)) {
            String audioUri = intent.getStringExtra("com.mivorio.dev553226.app520222.extra.FROM_URI");
            if (audioUri != null && audioUri.length() > 0) {
                if (this.service.store.hasItem(audioUri)) {
                    // No AudioCache broadcast is sent for a cancellation; only the stored status
                    // changes.
                    this.service.store.setStatus(audioUri, DownloadStatus.CANCELLED);
                }
            }
        } else if ("com.mivorio.dev553226.app520222.FileDownloader.broadcast.ERROR".equals(intentAction)) {
            String audioUri = intent.getStringExtra("com.mivorio.dev553226.app520222.extra.FROM_URI");
            if (audioUri != null && audioUri.length() > 0) {
                if (this.service.store.hasItem(audioUri)) {
                    this.service.store.setStatus(audioUri, DownloadStatus.ERROR);

                    String lastError = intent.getStringExtra("com.mivorio.dev553226.app520222.extra.ERROR_MESSAGE");
                    // An empty message counts as no message, so the generic error is sent.
                    if (lastError != null && lastError.length() > 0) {
                        // The error message goes with the track's URI as the FILE extra.
                        this.service.broadcastErrorMessage(audioUri, lastError);
                    } else {
                        this.service.broadcastError();
                    }

                }
            }
        }
    }

    /**
     * The service whose store and broadcast helpers this receiver uses.
     */
    final AudioCacheService service;

    public AudioCacheService$FileDownloaderReceiver(AudioCacheService audiocacheservice)
    {
        super();
        service = audiocacheservice;
    }
}
