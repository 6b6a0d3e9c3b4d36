/*
 * Each test binds a fresh service and reads results from the STATE_CHANGED broadcasts in order,
 * from the service's getters and from the playlist itself. The tests cover a bundled track,
 * wrapping at the playlist's end, a stream's title arriving as now-playing text, and a source the
 * player can't open.
 */
package com.mivorio.dev553226.app520222;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StreamServer;

/** AudioService driven as the screens drive it: setPlaylist and resync, then started actions. */
@RunWith(RobolectricTestRunner.class)
public class AudioServiceTest
{
    /**
     * Prefix of the extra names: TRACK_INDEX on requests, and STATE, NOW_PLAYING_TEXT and
     * ERROR_MESSAGE on broadcasts.
     */
    private static final String EXTRA = "com.mivorio.dev553226.app520222.extra.";

    private final Application app = RuntimeEnvironment.getApplication();
    private AudioService service;

    @Before
    public void bindService()
    {
        service = Host.bindAudioService();
    }

    /** Audio89747's playlist as its screen builds it: two bundled tracks, then the stream. */
    private Playlist screenPlaylist()
    {
        return new PlaylistBuilder(app).setPlaylistId("Audio89747/playlist_520222_553226_89747")
                .addTracks(app, R.array.Audio89747_track_files, R.array.Audio89747_track_titles,
                        R.array.Audio89747_track_descriptions, R.array.Audio89747_track_types)
                .build();
    }

    private void send(String action, int trackIndex)
    {
        Intent intent = new Intent(action, null, app, AudioService.class);
        // Actions that don't pick a track are sent with -1 as the index.
        intent.putExtra(EXTRA + "TRACK_INDEX", trackIndex);
        app.startService(intent);
        Host.runStartedServices();
    }

    private void play(Playlist playlist, int trackIndex)
    {
        // The playlist is set and the change announced before the play action, so the action's
        // index refers to this playlist's tracks.
        service.setPlaylist(playlist);
        service.notifyPlaylistChanged();
        send(service.getPlayAction(), trackIndex);
    }

    /** The STATE extras of the broadcasts so far, in order. */
    private List<String> states()
    {
        List<String> states = new ArrayList<String>();
        for (Intent intent : shadowOf(app).getBroadcastIntents())
        {
            if (intent.getAction().endsWith("broadcast.STATE_CHANGED"))
            {
                states.add(intent.getStringExtra(EXTRA + "STATE"));
            }
        }
        return states;
    }

    @Test
    public void bundledTrackPreparesPlaysAndPauses()
    {
        play(screenPlaylist(), 1);
        // Row 1 of the screen playlist is Evening Bell; it goes through Preparing to Playing with
        // nothing else broadcast.
        assertEquals(List.of("Preparing", "Playing"), states());
        assertEquals("Evening Bell", service.getNowPlayingText());

        send(service.getPauseAction(), -1);
        assertEquals(List.of("Preparing", "Playing", "Paused"), states());
        // The pause shows up both as a broadcast and in the playlist's own player state.
        assertEquals(PlaybackState.Paused, service.getPlaylist().getPlayerState());
    }

    @Test
    public void nextAtTheEndWrapsOnlyWhenRepeatingAll()
    {
        Playlist playlist = screenPlaylist();
        playlist.setRepeatMode(RepeatMode.ALL_TRACKS);
        // Index 2 is the last of the three tracks, the stream; with ALL_TRACKS, next goes round to
        // 0 and keeps playing.
        play(playlist, 2);
        send(service.getNextAction(), -1);
        assertEquals(0, playlist.getCurrentTrackIndex());
        assertEquals(PlaybackState.Playing, service.getState());

        playlist.setRepeatMode(RepeatMode.OFF);
        play(playlist, 2);
        send(service.getNextAction(), -1);
        // With repeat OFF the index stays at 2 and the last broadcast state is Stopped.
        assertEquals(2, playlist.getCurrentTrackIndex());
        assertEquals("Stopped", states().get(states().size() - 1));
    }

    @Test
    public void streamAnnouncesItsTitleAsNowPlayingText() throws Exception
    {
        // 17 characters: "StreamTitle='...';" then fills its metadata block to the last byte.
        String title = "Stub Radio Song 1";
        StreamServer server = new StreamServer(0, title, new File("stubs/files"));
        try
        {
            String url = server.getUrl("/stream");
            Host.registerStream(url);
            // A one-track playlist built from literal arrays, typed STREAM and pointing at the
            // stub server.
            play(new PlaylistBuilder("Audio89747/stream", "Stream").addTracks(new String[] { url },
                    new String[] { "Stub Radio" }, new String[] { "" }, new String[] { "STREAM" }).build(), 0);
            // The title arrives asynchronously, so the test polls up to 100 times at 50 ms, about
            // five seconds, running the main looper each time.
            for (int i = 0; i < 100 && !title.equals(service.getNowPlayingText()); i++)
            {
                Thread.sleep(50);
                Host.idle();
            }
            assertEquals(title, service.getNowPlayingText());
            assertEquals(true, service.isStreaming());
            Intent last = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
            // The latest broadcast must carry the same title as NOW_PLAYING_TEXT.
            assertEquals(title, last.getStringExtra(EXTRA + "NOW_PLAYING_TEXT"));
        }
        finally
        {
            server.stop();
        }
    }

    @Test
    public void sourceThePlayerRefusesReportsAnErrorAndStops()
    {
        play(new PlaylistBuilder("Audio89747/missing", "Missing").addTracks(new String[] { "http://127.0.0.1:1/none.mp3" },
                new String[] { "Nowhere" }, new String[] { "" }, new String[] { "FILE" }).build(), 0);
        // No Playing state comes between Preparing and Stopped.
        assertEquals(List.of("Preparing", "Stopped"), states());
        Intent last = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        // The error message is the playback_error string formatted with the track's title, not
        // with its address.
        assertEquals(app.getString(R.string.playback_error, "Nowhere"), last.getStringExtra(EXTRA + "ERROR_MESSAGE"));
    }
}
