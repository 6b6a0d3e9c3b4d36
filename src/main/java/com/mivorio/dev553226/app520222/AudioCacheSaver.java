package com.mivorio.dev553226.app520222;

import android.app.IntentService;
import android.content.Intent;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Map;

/**
 * Writes an AudioCacheMap to a cache file in the app's private files, one line per entry:
 * URI, the int kept with it, status name, downloaded flag and cached copy's path, separated by
 * tabs (neither a URI nor a cache path holds a tab or a line break). Reports SAVED or ERROR with
 * the file name it was given.
 */
public class AudioCacheSaver extends IntentService {

    public AudioCacheSaver() {
        // The name is given to the service's worker thread.
        super("AudioCacheSaver");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String filename = intent.getStringExtra("com.mivorio.dev553226.app520222.extra.FILENAME");
            final AudioCacheMap cache = intent.getParcelableExtra("com.mivorio.dev553226.app520222.extra.AUDIO_CACHE");
            // Starts as ERROR; only a complete write turns it into SAVED.
            String result = "com.mivorio.dev553226.app520222.AudioCacheSaver.broadcast.ERROR";
            // A missing name or map is reported as ERROR without touching the file.
            if (filename != null && cache != null) {
                try {
                    // MODE_PRIVATE replaces the file's old contents rather than appending.
                    Writer out = new OutputStreamWriter(openFileOutput(filename, MODE_PRIVATE), "UTF-8");
                    try {
                        // The same lock as the map's own synchronized methods.
                        synchronized (cache) {
                            for (Map.Entry<String, CacheItem> entry : cache.items.entrySet()) {
                                CacheItem item = entry.getValue();
                                // Field order must match AudioCacheLoader's reads; a tab or line
                                // break in a key or path would shift the fields.
                                out.write(entry.getKey() + "\t" + item.id + "\t" + item.type.name() + "\t"
                                        + item.enabled + "\t" + item.title + "\n");
                            }
                        }
                    } finally {
                        // Closing flushes the writer; a failing close also ends in ERROR.
                        out.close();
                    }
                    result = "com.mivorio.dev553226.app520222.AudioCacheSaver.broadcast.SAVED";
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
            Intent bcast = new Intent();
            bcast.setAction(result);
            bcast.addCategory(Intent.CATEGORY_DEFAULT);
            // May be null when the request carried no name.
            bcast.putExtra("com.mivorio.dev553226.app520222.extra.FILENAME", filename);
            sendBroadcast(bcast);
        }
    }
}
