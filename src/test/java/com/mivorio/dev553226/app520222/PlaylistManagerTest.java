/*
 * Drives each screen's playlist manager service through Host.startService, with intents shaped as
 * a screen sends them: the action carries the screen's name, and the file name goes in an extra.
 * Each test then checks the last broadcast the application recorded, along with the manager's
 * static current playlist and stored status. The manager's static current playlist is state shared
 * between calls. Tests set it before SAVE or EXPAND and clear it before LOAD, so a loaded playlist
 * can only have come from the saved file.
 */
package com.mivorio.dev553226.app520222;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The playlist managers driven by the intents the screens send, read through the broadcasts the
 * screens' receivers get.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistManagerTest
{
    /**
     * The trailing dot lets a screen name or class name be appended directly, e.g. PKG +
     * "Audio89747.PlaylistManager.action.LOAD".
     */
    private static final String PKG = "com.mivorio.dev553226.app520222.";
    /**
     * Extra keys carry no screen name: every manager reads e.g. PKG +
     * "PlaylistManager.extra.FILENAME". Only actions and broadcasts are prefixed per screen.
     */
    private static final String EXTRA = PKG + "PlaylistManager.extra.";

    /**
     * JUnit builds a new instance for each test, and Robolectric gives each test a new
     * application, so broadcasts and files from one test do not reach the next.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The intent a screen sends to its manager, e.g. action "LOAD" of Audio89747. */
    private Intent managerIntent(String screen, Class<?> manager, String action, String filename)
    {
        // The explicit component lets Host.startService find the service class to create. The
        // action string selects what the manager does.
        Intent intent = new Intent(PKG + screen + ".PlaylistManager.action." + action, null, app, manager);
        intent.putExtra(EXTRA + "FILENAME", filename);
        return intent;
    }

    private Intent lastBroadcast()
    {
        // Broadcasts are listed in the order they were sent since this test's application started.
        // The manager's final report is therefore the last one. An empty list makes get(-1) throw.
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        return broadcasts.get(broadcasts.size() - 1);
    }

    /** Expands the screen's playlist from its arrays and saves it, as Audio89752.expandPlaylist does. */
    private Intent expand89752(String filename)
    {
        // The playlist is given an id, modes and an owner but no tracks. The test below checks
        // that EXPAND gives it the four arrays' tracks.
        Audio89752_PlaylistManager.setCurrentPlaylist(new PlaylistBuilder(app)
                .setPlaylistId("Audio89752/playlist_520222_553226_89752")
                .setExpandMode(ExpandMode.AUTOMATIC)
                .setPlaylistMode(PlaylistMode.SEQUENTIAL)
                .setRepeatMode(RepeatMode.OFF)
                .setOwnerClassName("com.mivorio.dev553226.app520222.Audio89752")
                .build());
        Intent intent = managerIntent("Audio89752", Audio89752_PlaylistManager.class, "EXPAND", filename);
        // Only resource ids travel in the intent. The manager resolves the arrays from them.
        intent.putExtra(EXTRA + "FILES_RES_ID", R.array.Audio89752_track_files);
        intent.putExtra(EXTRA + "TITLES_RES_ID", R.array.Audio89752_track_titles);
        intent.putExtra(EXTRA + "DESCRIPTIONS_RES_ID", R.array.Audio89752_track_descriptions);
        intent.putExtra(EXTRA + "TRACK_TYPES_RES_ID", R.array.Audio89752_track_types);
        // With this flag the manager also saves, so a PLAYLIST_SAVED broadcast follows the expand.
        intent.putExtra(EXTRA + "SAVE_AFTER_EXPANDING", true);
        Host.startService(intent);
        // Index 0 is taken because the expand report comes before the save report, and this test's
        // application has sent nothing earlier.
        return shadowOf(app).getBroadcastIntents().get(0);
    }

    private static List<String> uris(Playlist playlist)
    {
        List<String> uris = new ArrayList<String>();
        for (int i = 0; i < playlist.size(); i++)
        {
            // Joining uri and track type with a space lets one list comparison check both fields
            // and their order, e.g. "Audio89752/x.mp3 FILE".
            uris.add(playlist.getItem(i).getUri() + " " + playlist.getItem(i).getTrackType());
        }
        return uris;
    }

    @Test
    public void loadWithoutSavedFileIsNotFound()
    {
        // No SAVE has run in this test's application, so the manager finds no file and must report
        // NOT_FOUND rather than an error.
        Host.startService(managerIntent("Audio89747", Audio89747_PlaylistManager.class, "LOAD", "Audio89747_playlist.json"));

        Intent broadcast = lastBroadcast();
        assertEquals(PKG + "Audio89747.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED", broadcast.getAction());
        assertEquals("NOT_FOUND", broadcast.getStringExtra(EXTRA + "STATUS"));
    }

    @Test
    public void expandBuildsTheArraysTracksInOrderAndSavesThem()
    {
        Intent expanded = expand89752("Audio89752_playlist.json");

        assertEquals(PKG + "Audio89752.PlaylistManager.broadcast.PLAYLIST_EXPANDED", expanded.getAction());
        assertEquals("Audio89752/playlist_520222_553226_89752", expanded.getStringExtra(EXTRA + "PLAYLIST_ID"));
        Playlist playlist = Audio89752_PlaylistManager.getCurrentPlaylist();
        String[] files = app.getResources().getStringArray(R.array.Audio89752_track_files);
        String[] types = app.getResources().getStringArray(R.array.Audio89752_track_types);
        List<String> expected = new ArrayList<String>();
        // The expected rows pair the two arrays index by index: row i is files[i] + " " +
        // types[i].
        for (int i = 0; i < files.length; i++)
        {
            expected.add(files[i] + " " + types[i]);
        }
        assertEquals(expected, uris(playlist));
        assertEquals("Audio89752", playlist.getFolder());
        assertEquals(PKG + "Audio89752.PlaylistManager.broadcast.PLAYLIST_SAVED", lastBroadcast().getAction());
        assertEquals(PlaylistStatus.SAVED, Audio89752_PlaylistManager.getStoredStatus(app));
    }

    @Test
    public void savedPlaylistLoadsBackWithTheSameTracks()
    {
        // Built straight from the resource arrays, this playlist is the reference the loaded one
        // is compared against.
        Playlist saved = new PlaylistBuilder(app)
                .setPlaylistId("Audio89755/playlist_520222_553226_89755")
                .addTracks(app, R.array.Audio89755_track_files, R.array.Audio89755_track_titles,
                        R.array.Audio89755_track_descriptions, R.array.Audio89755_track_types)
                .build();
        Audio89755_PlaylistManager.setCurrentPlaylist(saved);
        Host.startService(managerIntent("Audio89755", Audio89755_PlaylistManager.class, "SAVE", "Audio89755_playlist.json"));
        // Clearing the static playlist means the following LOAD can only pass if it reads the file
        // written by SAVE.
        Audio89755_PlaylistManager.setCurrentPlaylist(null);

        Host.startService(managerIntent("Audio89755", Audio89755_PlaylistManager.class, "LOAD", "Audio89755_playlist.json"));

        assertEquals(PKG + "Audio89755.PlaylistManager.broadcast.PLAYLIST_LOADED", lastBroadcast().getAction());
        Playlist loaded = Audio89755_PlaylistManager.getCurrentPlaylist();
        assertTrue(loaded.isIdenticalTo(saved));
        assertEquals(uris(saved), uris(loaded));
        assertEquals(saved.getItem(0).getTitle(), loaded.getItem(0).getTitle());
        assertEquals(PlaylistStatus.FRESH, Audio89755_PlaylistManager.getStoredStatus(app));
    }

    @Test
    public void savedFileOlderThanMaxAgeIsStale()
    {
        Audio89757_PlaylistManager.setCurrentPlaylist(new PlaylistBuilder(app)
                .setPlaylistId("Audio89757/playlist_520222_553226_89757")
                .addTracks(app, R.array.Audio89757_track_files, R.array.Audio89757_track_titles,
                        R.array.Audio89757_track_descriptions, R.array.Audio89757_track_types)
                .build());
        Host.startService(managerIntent("Audio89757", Audio89757_PlaylistManager.class, "SAVE", "Audio89757_playlist.json"));
        // Backdates the saved file by 25 hours (90,000,000 ms). That is one hour past the 24-hour
        // limit of 86,400,000 ms passed with the load, so the age check must fail.
        app.getFileStreamPath("Audio89757_playlist.json").setLastModified(System.currentTimeMillis() - 25 * 60 * 60 * 1000L);

        Intent load = managerIntent("Audio89757", Audio89757_PlaylistManager.class, "LOAD", "Audio89757_playlist.json");
        load.putExtra(EXTRA + "MAX_AGE_MILLISECS", 24 * 60 * 60 * 1000L);
        Host.startService(load);

        assertEquals(PKG + "Audio89757.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED", lastBroadcast().getAction());
        assertEquals("STALE", lastBroadcast().getStringExtra(EXTRA + "STATUS"));
    }

    @Test
    public void emptyFileNameIsAnError()
    {
        // An empty file name is reported as ERROR with a status naming the operation, unlike a
        // missing file, which is NOT_FOUND. The save below checks the same rule on a second
        // screen's manager.
        Host.startService(managerIntent("Audio89747", Audio89747_PlaylistManager.class, "LOAD", ""));
        assertEquals(PKG + "Audio89747.PlaylistManager.broadcast.ERROR", lastBroadcast().getAction());
        assertEquals("ERROR_LOADING", lastBroadcast().getStringExtra(EXTRA + "STATUS"));

        Host.startService(managerIntent("Audio89752", Audio89752_PlaylistManager.class, "SAVE", ""));
        assertEquals(PKG + "Audio89752.PlaylistManager.broadcast.ERROR", lastBroadcast().getAction());
        assertEquals("ERROR_SAVING", lastBroadcast().getStringExtra(EXTRA + "STATUS"));
    }
}
