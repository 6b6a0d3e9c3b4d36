/*
 * Runs on the IntentService worker thread: the FILENAME extra is resolved under the app's private
 * files, each tab-separated line becomes a CacheItem keyed by its first field, and exactly one
 * broadcast goes out carrying the same file name, so a receiver can match the result to its
 * request.
 */
package com.mivorio.dev553226.app520222;

import android.app.IntentService;
import android.content.Intent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads a cache file written by AudioCacheSaver into a new AudioCacheMap and broadcasts it with
 * LOADED. A file that does not exist yet loads as an empty map, so its first save still happens;
 * an unreadable or malformed one gives ERROR.
 */
public class AudioCacheLoader extends IntentService {

    public AudioCacheLoader() {
        super("AudioCacheLoader");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent sends no broadcast at all.
        if (intent != null) {
            final String filename = intent.getStringExtra("com.mivorio.dev553226.app520222.extra.FILENAME");
            Intent bcast = new Intent();
            bcast.addCategory(Intent.CATEGORY_DEFAULT);
            // Set before the try so an ERROR broadcast carries the file name too.
            bcast.putExtra("com.mivorio.dev553226.app520222.extra.FILENAME", filename);
            try {
                AudioCacheMap cache = new AudioCacheMap();
                File file = getFileStreamPath(filename);
                if (file.exists()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
                    try {
                        for (String line = in.readLine(); line != null; line = in.readLine()) {
                            // The -1 limit keeps trailing empty fields: "u\t0\tREADY\tfalse\t"
                            // gives five fields with fields[4] "", while the default split would
                            // give four and fields[4] would throw.
                            String[] fields = line.split("\t", -1);
                            CacheItemBuilder builder = new CacheItemBuilder();
                            builder.id = Integer.parseInt(fields[1]);
                            builder.type = DownloadStatus.valueOf(fields[2]);
                            builder.enabled = Boolean.parseBoolean(fields[3]);
                            builder.title = fields[4];
                            // A repeated URI replaces the earlier entry but keeps its first
                            // position in the LinkedHashMap.
                            cache.items.put(fields[0], builder.build());
                        }
                    } finally {
                        in.close();
                    }
                }
                // Reached only after every line has parsed, so a partly read map is never
                // broadcast as LOADED.
                bcast.setAction("com.mivorio.dev553226.app520222.AudioCacheLoader.broadcast.LOADED");
                bcast.putExtra("com.mivorio.dev553226.app520222.extra.AUDIO_CACHE", cache);
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
                bcast.setAction("com.mivorio.dev553226.app520222.AudioCacheLoader.broadcast.ERROR");
            }
            sendBroadcast(bcast);
        }
    }
}
