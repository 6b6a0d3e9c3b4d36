/*
 * Each test reads the result from the last broadcast and from the service's own records. A stub
 * server over stubs/files is started and external storage mounted before each test, and the server
 * is stopped after it. The tests cover a download with its saved record line, loading a missing
 * cache file, deleting a download, and a download that fails with a 404.
 */
package com.mivorio.dev553226.app520222;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StreamServer;

/**
 * The cache service driven by its own actions, as the screens send them, with the stub server's
 * files as the remote tracks.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioCacheServiceTest
{
    /**
     * Prefix of the service's action, broadcast and extra names, each built as P plus a suffix.
     */
    private static final String P = "com.mivorio.dev553226.app520222.";
    private static final File FILES = new File("stubs/files");

    private final Application app = RuntimeEnvironment.getApplication();
    private StreamServer server;
    private AudioCacheService cache;

    @Before
    public void bindCache() throws Exception
    {
        server = new StreamServer(0, "Stub", FILES);
        Host.mountExternalStorage();
        cache = Host.bindService(AudioCacheService.class);
    }

    @After
    public void stopServer()
    {
        server.stop();
    }

    /** Sends one of the cache service's actions, then runs the worker services it starts. */
    private void send(String action, String extra, String value)
    {
        // Action names are P plus "AudioCache.action." plus the suffix, and the intent names
        // AudioCacheService explicitly.
        Intent intent = new Intent(P + "AudioCache.action." + action, null, app, AudioCacheService.class);
        intent.putExtra(P + "extra." + extra, value);
        Host.startService(intent);
        Host.runStartedServices();
    }

    private Intent lastBroadcast()
    {
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // The list must hold at least one broadcast, or get throws IndexOutOfBoundsException.
        return broadcasts.get(broadcasts.size() - 1);
    }

    @Test
    public void remoteFileIsDownloadedAndRecordedInTheCacheFile() throws Exception
    {
        String uri = server.getUrl("/files/remote_track.wav");

        send("DOWNLOAD", "FROM_URI", uri);

        assertEquals(P + "AudioCache.broadcast.DOWNLOADED", lastBroadcast().getAction());
        String cached = cache.getCacheFile(uri);
        assertArrayEquals(Files.readAllBytes(new File(FILES, "remote_track.wav").toPath()),
                Files.readAllBytes(new File(cached).toPath()));

        send("SAVE_CACHE", "FILENAME", "Audio89752_cache.dat");

        assertEquals(P + "AudioCache.broadcast.SAVED", lastBroadcast().getAction());
        // The saved file holds one tab-separated line per record: address, 0, status, true and
        // cached path, then a newline.
        assertEquals(uri + "\t0\tDOWNLOADED\ttrue\t" + cached + "\n",
                new String(Files.readAllBytes(app.getFileStreamPath("Audio89752_cache.dat").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void cacheFileThatDoesNotExistLoadsAsEmpty()
    {
        // A queued record set in memory beforehand must be gone after loading, so a load replaces
        // the records instead of adding to them.
        cache.setStatus("http://127.0.0.1/queued.wav", DownloadStatus.QUEUED);

        send("LOAD_CACHE", "FILENAME", "Audio89755_cache.dat");

        assertEquals(P + "AudioCache.broadcast.LOADED", lastBroadcast().getAction());
        assertFalse(cache.hasItem("http://127.0.0.1/queued.wav"));
        // The loaded file is the one saved when the service goes.
        cache.onDestroy();
        // Started services are run again so that whatever the destroy step starts can write the
        // file.
        Host.runStartedServices();
        assertTrue(app.getFileStreamPath("Audio89755_cache.dat").exists());
    }

    @Test
    public void deleteRemovesTheFileAndItsRecord()
    {
        String uri = server.getUrl("/files/remote_track.wav");
        send("DOWNLOAD", "FROM_URI", uri);
        File cached = new File(cache.getCacheFile(uri));

        send("DELETE", "FROM_URI", uri);
        // Async tasks are drained so the delete has completed before the file and status are
        // checked.
        Host.finishAsyncTasks();

        assertFalse(cached.exists());
        assertFalse(cache.isDownloaded(uri));
        // The status returns to READY rather than staying DOWNLOADED.
        assertEquals(DownloadStatus.READY, cache.getStatus(uri));
        assertEquals(P + "AudioCache.broadcast.DELETED", lastBroadcast().getAction());
    }

    @Test
    public void failedDownloadBroadcastsTheErrorWithTheTracksUri()
    {
        // stubs/files holds no missing.wav, so the server answers 404, and the error broadcast
        // names the address in extra FILE.
        String uri = server.getUrl("/files/missing.wav");

        send("DOWNLOAD", "FROM_URI", uri);

        Intent error = lastBroadcast();
        assertEquals(P + "AudioCache.broadcast.ERROR", error.getAction());
        assertEquals(uri, error.getStringExtra(P + "extra.FILE"));
        assertTrue(error.getStringExtra(P + "extra.ERROR_MESSAGE").contains("404"));
        assertEquals(DownloadStatus.ERROR, cache.getStatus(uri));
        // No partial file may be left at the path the cache would use for this address.
        assertFalse(new File(cache.getCacheFile(uri)).exists());
    }
}
