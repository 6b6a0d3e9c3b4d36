package com.mivorio.dev553226.app520222;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.StreamServer;

/**
 * Screen Audio89747 driven as a user drives it: its dashboard row, its list, its buttons, its
 * context menu and its share item, with the real services behind it.
 */
@RunWith(RobolectricTestRunner.class)
public class Audio89747Test
{
    private static final String PKG = "com.mivorio.dev553226.app520222.";

    /** Opens the screen; on a first start its manager finds no saved playlist and expands it. */
    private static Audio89747 open()
    {
        Audio89747 screen = Host.start(Audio89747.class);
        Host.runStartedServices();
        Host.layout(screen.getListView());
        return screen;
    }

    /** Long-presses a row and picks the context-menu item with that title. */
    private static void chooseFromContextMenu(Audio89747 screen, int position, int titleId)
    {
        ListView list = screen.getListView();
        ContextMenuBuilder menu = new ContextMenuBuilder(screen);
        screen.onCreateContextMenu(menu, list, new AdapterView.AdapterContextMenuInfo(list.getChildAt(position), position, position));
        for (int i = 0; i < menu.size(); i++)
        {
            if (menu.getItem(i).getTitle().toString().equals(screen.getString(titleId)))
            {
                screen.onContextItemSelected(menu.getItem(i));
                Host.idle();
                return;
            }
        }
        fail("no context item " + screen.getString(titleId));
    }

    /** The playlist as its manager delivers it, with the stream at the given address. */
    private static void loadPlaylistWithStream(Audio89747 screen, String streamUrl)
    {
        Resources res = screen.getResources();
        String[] files = res.getStringArray(R.array.Audio89747_track_files);
        files[2] = streamUrl;
        Audio89747_PlaylistManager.setCurrentPlaylist(new PlaylistBuilder(screen).setPlaylistId("Audio89747/playlist_520222_553226_89747")
                .addTracks(files, res.getStringArray(R.array.Audio89747_track_titles), res.getStringArray(R.array.Audio89747_track_descriptions), res.getStringArray(R.array.Audio89747_track_types))
                .build());
        screen.sendBroadcast(new Intent(PKG + "Audio89747.PlaylistManager.broadcast.PLAYLIST_LOADED"));
        Host.idle();
    }

    private static void tapRow(Audio89747 screen, int position)
    {
        ListView list = screen.getListView();
        list.performItemClick(list.getChildAt(position), position, position);
        Host.runStartedServices();
    }

    private static String text(View parent, int id)
    {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void dashboardRowOpensTheScreen()
    {
        DashboardActivity dashboard = Host.start(DashboardActivity.class);
        ListView list = dashboard.getListView();
        Host.layout(list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(Audio89747.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listShowsTheExpandedPlaylist()
    {
        Audio89747 screen = open();
        Resources res = screen.getResources();
        String[] titles = res.getStringArray(R.array.Audio89747_track_titles);
        String[] descriptions = res.getStringArray(R.array.Audio89747_track_descriptions);
        ListView list = screen.getListView();
        assertEquals(titles.length, list.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++)
        {
            assertEquals(titles[i], text(list.getChildAt(i), R.id.row_title));
            assertEquals(descriptions[i], text(list.getChildAt(i), R.id.row_description));
        }
    }

    @Test
    public void tappingARowPlaysItAndTheControlsFollowTheService()
    {
        Audio89747 screen = open();
        AudioService service = Host.bindAudioService();
        tapRow(screen, 1);

        assertEquals(PlaybackState.Playing, service.getState());
        assertEquals("evening_bell.mp3", service.getCurrentItem().getUri());
        assertEquals(service.getNowPlayingText(), text(screen.getWindow().getDecorView(), R.id.track_title));
        assertEquals(View.GONE, screen.findViewById(R.id.play).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pause).getVisibility());

        screen.findViewById(R.id.pause).performClick();
        Host.runStartedServices();
        assertEquals(PlaybackState.Paused, service.getState());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.play).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.pause).getVisibility());
    }

    @Test
    public void shuffleAndRepeatSetTheServiceTheIndicatorsAndThePreferences()
    {
        Audio89747 screen = open();
        AudioService service = Host.bindAudioService();
        SharedPreferences prefs = screen.getSharedPreferences(PKG + "AudioActivity", 0);

        screen.findViewById(R.id.indicator_shuffle_box).performClick();
        assertEquals(PlaylistMode.SHUFFLE, service.getPlaylist().getPlaylistMode());
        assertEquals(R.drawable.ic_indicator_shuffle_on, shadowOf(((ImageView) screen.findViewById(R.id.indicator_shuffle)).getDrawable()).getCreatedFromResId());
        assertEquals("SHUFFLE", prefs.getString("PLAYLIST_MODE", null));

        screen.findViewById(R.id.indicator_repeat_box).performClick();
        screen.findViewById(R.id.indicator_repeat_box).performClick();
        assertEquals(RepeatMode.ALL_TRACKS, service.getRepeatMode());
        assertEquals(R.drawable.ic_indicator_repeat_all, shadowOf(((ImageView) screen.findViewById(R.id.indicator_repeat)).getDrawable()).getCreatedFromResId());
        assertEquals("ALL_TRACKS", prefs.getString("REPEAT_MODE", null));
    }

    @Test
    public void trackInfoShowsABundledTracksTags()
    {
        Audio89747 screen = open();
        chooseFromContextMenu(screen, 0, R.string.audio_context_menu_track_info);
        Host.finishAsyncTasks();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Morning Chime", text(dialog.getWindow().getDecorView(), R.id.title_text));
        assertEquals("Mivorio Ensemble", text(dialog.getWindow().getDecorView(), R.id.artist_text));
        assertEquals("Bells and Chimes", text(dialog.getWindow().getDecorView(), R.id.album_text));
        assertEquals("2013", text(dialog.getWindow().getDecorView(), R.id.year_text));
    }

    @Test
    public void trackInfoShowsAStreamsStatusFromItsServer() throws Exception
    {
        StreamServer server = new StreamServer(0, "Stub Artist - Stub Song", new File("stubs/files"));
        try
        {
            Audio89747 screen = open();
            loadPlaylistWithStream(screen, server.getUrl("/stream"));

            chooseFromContextMenu(screen, 2, R.string.audio_context_menu_track_info);
            Host.finishAsyncTasks();

            View info = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertTrue(text(info, R.id.title_text).endsWith("Stub Artist - Stub Song"));
            String status = text(info, R.id.shoutcast_text);
            assertTrue(status, status.startsWith(screen.getString(R.string.metadata_status_online)));
            assertTrue(status, status.contains(screen.getString(R.string.metadata_bitrate, 128)));
        }
        finally
        {
            server.stop();
        }
    }

    @Test
    public void streamWithoutStatusPageShowsItsTitleAndIsNotAskedAgain() throws Exception
    {
        StreamServer gone = new StreamServer(0, "", new File("stubs/files"));
        String url = gone.getUrl("/stream");
        gone.stop();
        Audio89747 screen = open();
        loadPlaylistWithStream(screen, url);

        chooseFromContextMenu(screen, 2, R.string.audio_context_menu_track_info);
        Host.finishAsyncTasks();
        View info = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Stub Radio", text(info, R.id.title_text));
        assertEquals(View.GONE, info.findViewById(R.id.shoutcast_text).getVisibility());

        // The address that gave no answer is remembered: the dialog opens without a new fetch.
        ShadowDialog.getLatestDialog().dismiss();
        chooseFromContextMenu(screen, 2, R.string.audio_context_menu_track_info);
        assertEquals("Stub Radio", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.title_text));
    }

    @Test
    public void liveStreamIsRefusedAsASound()
    {
        Audio89747 screen = open();
        shadowOf(screen.getApplication()).clearStartedServices();
        chooseFromContextMenu(screen, 2, R.string.audio_context_menu_alarm_sound);

        assertEquals(screen.getString(R.string.unable_to_set_live_stream, screen.getString(R.string.alarm_sound)), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen.getApplication()).getNextStartedService());
    }

    @Test
    public void setAsNotificationSoundStartsTheRingtoneServiceWithTheItem()
    {
        Audio89747 screen = open();
        chooseFromContextMenu(screen, 0, R.string.audio_context_menu_notification_sound);

        Intent intent = shadowOf(screen.getApplication()).getNextStartedService();
        assertEquals(SetRingtoneService.class.getName(), intent.getComponent().getClassName());
        AudioItem item = intent.getParcelableExtra(PKG + "SetRingtoneService.AUDIO_ITEM");
        assertEquals("morning_chime.mp3", item.getUri());
        assertEquals("Audio89747", intent.getStringExtra(PKG + "SetRingtoneService.AUDIO_FOLDER"));
        assertEquals(2, intent.getIntExtra(PKG + "SetRingtoneService.RINGTONE_TYPE", 0));
    }

    @Test
    public void shareSendsTheNowPlayingText()
    {
        Audio89747 screen = open();
        AudioService service = Host.bindAudioService();
        tapRow(screen, 0);
        MenuBuilder menu = new MenuBuilder(screen);
        screen.onCreateOptionsMenu(menu);
        screen.onOptionsItemSelected(menu.findItem(R.id.share));

        Intent sent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        assertEquals(screen.getString(R.string.listening_to, service.getNowPlayingText()), sent.getStringExtra(Intent.EXTRA_TEXT));
    }
}
