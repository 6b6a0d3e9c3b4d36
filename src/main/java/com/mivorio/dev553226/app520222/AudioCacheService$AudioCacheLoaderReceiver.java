/*
 * Reacts to the outcome broadcasts of a cache load that the owning service started, and ignores
 * any whose filename is not the load in progress. When a load succeeds, the loaded map replaces
 * the service's store. That file becomes the one the service saves back to later, and the listener
 * is attached to the new store. On every matched outcome the result is broadcast again and the
 * service's loading state is cleared, so another load can start.
 */
package com.mivorio.dev553226.app520222;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AudioCacheService$AudioCacheLoaderReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String intentAction, filenameToLoad;

        intentAction = intent.getAction();

        if ("com.mivorio.dev553226.app520222.AudioCacheLoader.broadcast.LOADED".equals(intentAction))
        {
            filenameToLoad = intent.getStringExtra("com.mivorio.dev553226.app520222.extra.FILENAME");
            if (filenameToLoad != null)
            {
                // Matching against loadingFile drops results from loads that are no longer
                // current. An intent without a FILENAME extra is ignored.
                if (filenameToLoad.equals(this.service.loadingFile))
                {
                    // From now on, select() compares requests with this file, and onDestroy()
                    // saves the store back to it.
                    this.service.pendingSaveFile = filenameToLoad;

                    //set our store to the one we just loaded...
                    this.service.store = (AudioCacheMap) (intent.getParcelableExtra("com.mivorio.dev553226.app520222.extra.AUDIO_CACHE"));

                    // Clears a deferred request that named this same file, so it is not loaded a
                    // second time.
                    if (filenameToLoad.equals(this.service.pendingLoadFile))
                    {
                        this.service.pendingLoadFile = "";
                    }
                    // The CacheListener attached in onCreate() belongs to the replaced map, so the
                    // new map needs its own.
                    this.service.store.setCallback(new CacheListener(this.service));
                    this.service.broadcastLoaded(filenameToLoad);

                    // These flags are cleared last. While loadingFile still holds this name,
                    // load() refuses any request for it.
                    this.service.loading = false;
                    this.service.loadingFile = "";
                }
            }
        }
        else if ("com.mivorio.dev553226.app520222.AudioCacheLoader.broadcast.CANCELLED".equals(intentAction))
        {
            filenameToLoad = intent.getStringExtra("com.mivorio.dev553226.app520222.extra.FILENAME");
            if (filenameToLoad != null)
            {
                if (filenameToLoad.equals(this.service.loadingFile))
                {
                    this.service.broadcastCancelled(filenameToLoad);
                    this.service.loading = false;
                    this.service.loadingFile = "";
                }
            }
        }
        else if ("com.mivorio.dev553226.app520222.AudioCacheLoader.broadcast.ERROR".equals(intentAction))
        {
            filenameToLoad = intent.getStringExtra("com.mivorio.dev553226.app520222.extra.FILENAME");
            if (filenameToLoad != null)
            {
                if (filenameToLoad.equals(this.service.loadingFile))
                {
                    // No filename travels with this error, so listeners cannot tell which load
                    // failed.
                    this.service.broadcastError();
                    this.service.loading = false;
                    this.service.loadingFile = "";
                }
            }
        }
    }

    /**
     * The service whose shared fields this receiver reads and changes.
     */
    final AudioCacheService service;

    public AudioCacheService$AudioCacheLoaderReceiver(AudioCacheService audiocacheservice)
    {
        super();
        service = audiocacheservice;
    }
}
