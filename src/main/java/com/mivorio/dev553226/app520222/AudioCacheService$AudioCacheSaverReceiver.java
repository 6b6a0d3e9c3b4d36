/*
 * Reacts to the outcome broadcasts of a cache save that the owning service started, and acts only
 * when the filename is the save in progress. Saved, cancelled and failed outcomes all follow the
 * same steps. Each is broadcast again, the saving state is cleared, and then any load that
 * select() put off until the save finished is started. Because of this, a queued file switch goes
 * ahead even when the save failed or was cancelled.
 */
package com.mivorio.dev553226.app520222;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AudioCacheService$AudioCacheSaverReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String intentAction = intent.getAction();

        if ("com.mivorio.dev553226.app520222.AudioCacheSaver.broadcast.SAVED".equals(intentAction)) {
            String savedFile = intent.getStringExtra("com.mivorio.dev553226.app520222.extra.FILENAME");
            if (savedFile != null) {
                // An intent without a FILENAME extra, or one for another file, is ignored.
                if (savedFile.equals(this.service.savingFile)) {
                    this.service.broadcastSaved(savedFile);
                    this.service.saving = false;
                    // save() refuses a filename equal to savingFile, so clearing it allows the
                    // same file to be saved again.
                    this.service.savingFile = "";

                    // select() sets pendingLoadFile when asked for a different file while the
                    // current store still has to be written back. The load therefore waits until
                    // that write has finished.
                    if (service.pendingLoadFile != null && service.pendingLoadFile.length() > 0) {
                        service.load(service.pendingLoadFile);
                        // load() already clears a matching pendingLoadFile, but it returns early
                        // when that file is already loading. Clearing it here as well makes sure
                        // the deferred request never lingers.
                        service.pendingLoadFile = "";
                    }
                }
            }
        }
        else if ("com.mivorio.dev553226.app520222.AudioCacheSaver.broadcast.CANCELLED".equals(intentAction))
        {
            String savedFile = intent.getStringExtra("com.mivorio.dev553226.app520222.extra.FILENAME");
            if (savedFile != null) {
                if (savedFile.equals(this.service.savingFile)) {
                    this.service.broadcastCancelled(savedFile);
                    this.service.saving = false;
                    this.service.savingFile = "";

                    if (service.pendingLoadFile != null && service.pendingLoadFile.length() > 0) {
                        service.load(service.pendingLoadFile);
                        service.pendingLoadFile = "";
                    }
                }
            }
        }
        else if ("com.mivorio.dev553226.app520222.AudioCacheSaver.broadcast.ERROR".equals(intentAction))
        {
            String savedFile = intent.getStringExtra("com.mivorio.dev553226.app520222.extra.FILENAME");
            if (savedFile != null) {
                if (savedFile.equals(this.service.savingFile)) {
                    this.service.broadcastError();
                    this.service.saving = false;
                    this.service.savingFile = "";

                    if (service.pendingLoadFile != null && service.pendingLoadFile.length() > 0) {
                        // The deferred load runs even though the save reported an error.
                        service.load(service.pendingLoadFile);
                        service.pendingLoadFile = "";
                    }
                }
            }
        }
    }

    /**
     * The service whose shared fields this receiver reads and changes.
     */
    final AudioCacheService service;

    public AudioCacheService$AudioCacheSaverReceiver(AudioCacheService audiocacheservice)
    {
        super();
        service = audiocacheservice;
    }
}
