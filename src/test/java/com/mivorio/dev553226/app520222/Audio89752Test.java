/*
 * Fills in the inherited ScreenJobsTest fields for Audio89752 and adds two tests. One serves row
 * 2's remote track from a stub server and follows it from its first play by address, through the
 * download, to playback from the cache and the saved cache file. The other checks that a stream
 * whose server does not answer is recorded in the screen's lastBadHtml.
 */
package com.mivorio.dev553226.app520222;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.content.res.Resources;
import android.media.RingtoneManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

import stubs.StreamServer;

/** Screen Audio89752's jobs (see ScreenJobsTest), its remote track's download cache and its own stream error path. */
public class Audio89752Test extends ScreenJobsTest<Audio89752>
{
    public Audio89752Test()
    {
        super(Audio89752.class);
        dashboardRow = 1;
        filesId = R.array.Audio89752_track_files;
        titlesId = R.array.Audio89752_track_titles;
        descriptionsId = R.array.Audio89752_track_descriptions;
        typesId = R.array.Audio89752_track_types;
        playlistId = "Audio89752/playlist_520222_553226_89752";
        rowOneFile = "wind_whistle.mp3";
        rowZeroTags = new String[] {"Rain Loop", "Field Sounds", "Weather", "2012"};
        // The stream is row 3 here, and row 2 is the remote file that the download test points at
        // the stub server.
        streamRow = 3;
        soundItem = R.string.audio_context_menu_notification_sound;
        soundRow = 0;
        soundFile = "rain_loop.mp3";
        ringtoneType = RingtoneManager.TYPE_NOTIFICATION;
    }

    @Override
    protected void setCurrentPlaylist(Playlist playlist)
    {
        Audio89752_PlaylistManager.setCurrentPlaylist(playlist);
    }

    @Test
    public void aRemoteTrackIsDownloadedIntoTheCacheRecordedAndPlayedFromThere() throws Exception
    {
        // The server is stopped in the finally block, so a failed assertion does not leave it
        // running for later tests.
        StreamServer server = new StreamServer(0, "Stub", new File("stubs/files"));
        try
        {
            Audio89752 screen = open();
            AudioService service = Host.bindAudioService();
            AudioCacheService cache = Host.bindService(AudioCacheService.class);
            // The playlist with its remote file (row 2) at the stub server.
            String uri = server.getUrl("/files/remote_track.wav");
            Host.registerRemoteFile(uri);
            Resources res = screen.getResources();
            String[] files = res.getStringArray(filesId);
            // Only row 2's address changes; the other rows keep the screen's own files, titles,
            // descriptions and types.
            files[2] = uri;
            setCurrentPlaylist(new PlaylistBuilder(screen).setPlaylistId(playlistId)
                    .addTracks(files, res.getStringArray(titlesId), res.getStringArray(descriptionsId), res.getStringArray(typesId))
                    .build());
            // The playlist manager's PLAYLIST_LOADED broadcast is sent after the swap so the
            // screen takes up the new playlist.
            screen.sendBroadcast(new Intent(PKG + "Audio89752.PlaylistManager.broadcast.PLAYLIST_LOADED"));
            Host.idle();

            // Played by its address the first time, and downloaded meanwhile.
            tapRow(screen, 2);
            // Tasks are drained so the download has finished before the cached file is compared
            // byte for byte with the served file.
            Host.finishAsyncTasks();
            String cached = cache.getCacheFile(uri);
            assertArrayEquals(Files.readAllBytes(new File("stubs/files/remote_track.wav").toPath()), Files.readAllBytes(new File(cached).toPath()));

            // Played again after another track: from the cache.
            tapRow(screen, 1);
            // Tapping row 1 first takes playback off row 2, so this tap starts row 2 again;
            // isStreaming being false shows it now plays from the local file.
            tapRow(screen, 2);
            assertEquals(PlaybackState.Playing, service.getState());
            assertFalse(service.isStreaming());

            // Its cache file is saved when another screen has the cache service switch to that screen's file.
            Host.start(Audio89755.class);
            Host.runStartedServices();
            String saved = new String(Files.readAllBytes(screen.getFileStreamPath("Audio89752_cache.dat").toPath()), StandardCharsets.UTF_8);
            // The record is one tab-separated line: the address, 0, the status, true, then the
            // cached path.
            assertEquals(uri + "\t0\tDOWNLOADED\ttrue\t" + cached + "\n", saved);
        }
        finally
        {
            server.stop();
        }
    }

    @Test
    public void aStreamWhoseServerDoesNotAnswerShowsItsTitleAloneAndIsMarkedBad() throws Exception
    {
        String url = deadStreamUrl();
        assertEquals(url, showInfoOfDeadStream(url).lastBadHtml);
    }
}
