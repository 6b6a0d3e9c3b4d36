/*
 * Abstract base whose tests run once for each screen subclass. A subclass passes its activity
 * class to the constructor and fills the protected fields, which tell the tests which rows, files,
 * tags and menu items to use. Each test opens the screen through Host, which mounts storage, binds
 * the real AudioService and registers media. It then hands the started intents to their services
 * and lays out the list so row views exist. It acts through clicks, menus and broadcasts, and
 * checks views, the bound service, preferences and the intents Robolectric recorded.
 * managerReports clears the recorded broadcasts, so each call sees only what was sent since the
 * previous one.
 */
package com.mivorio.dev553226.app520222;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.StreamServer;

/**
 * The jobs every audio screen does, driven as a user drives them: its dashboard row, its list, its
 * buttons, its context menu and its share item, with the real services behind it. Each screen's
 * test class names its activity and what its playlist and menu hold, and keeps the tests of its
 * own error paths.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenJobsTest<A extends SherlockListActivity>
{
    /**
     * Package-private so subclasses in this package can build broadcast and extra names from it.
     */
    static final String PKG = "com.mivorio.dev553226.app520222.";

    private final Class<A> screenClass;
    /** The screen's name: its folder, and the prefix of its manager's broadcasts. */
    private final String name;

    /** The screen's row on the dashboard. */
    protected int dashboardRow;
    /** The arrays its playlist is built from. */
    protected int filesId, titlesId, descriptionsId, typesId;
    /** Its playlist's id. */
    protected String playlistId;
    /** The file of row 1, which the tap test plays. */
    protected String rowOneFile;
    /** Title, artist, album and year of row 0's bundled track. */
    protected String[] rowZeroTags;
    /** The row of the live stream. */
    protected int streamRow;
    /** The set-as item the screen offers, the row it is chosen on, that row's file and the ringtone type sent. */
    protected int soundItem, soundRow, ringtoneType;
    /**
     * Compared with the uri of the AudioItem sent to SetRingtoneService.
     */
    protected String soundFile;

    /**
     * The simple class name, e.g. Audio89752, becomes the screen's name. The screen's manager
     * broadcasts under that prefix, and the ringtone intent carries it as the folder.
     */
    protected ScreenJobsTest(Class<A> screenClass)
    {
        this.screenClass = screenClass;
        this.name = screenClass.getSimpleName();
    }

    /** Hands a playlist to the screen's own manager, where the screen reads it on PLAYLIST_LOADED. */
    protected abstract void setCurrentPlaylist(Playlist playlist);

    /** Opens the screen; on a first start its manager finds no saved playlist and expands it. */
    protected A open()
    {
        // Host.start launches the screen with the audio service bound. runStartedServices then
        // hands the manager the intents the screen started, so the playlist is loaded or expanded
        // and reaches the list. layout makes the rows exist as child views, which getChildAt
        // reads.
        A screen = Host.start(screenClass);
        Host.runStartedServices();
        Host.layout(screen.getListView());
        return screen;
    }

    /** Long-presses a row and picks the context-menu item with that title. */
    protected static void chooseFromContextMenu(SherlockListActivity screen, int position, int titleId)
    {
        ListView list = screen.getListView();
        ContextMenuBuilder menu = new ContextMenuBuilder(screen);
        // The menu info uses the position both as position and as id. The screen adds its items to
        // the platform's context menu builder.
        screen.onCreateContextMenu(menu, list, new AdapterView.AdapterContextMenuInfo(list.getChildAt(position), position, position));
        for (int i = 0; i < menu.size(); i++)
        {
            // Items are matched by their shown title, compared against the string resource. No
            // matching item fails the test.
            if (menu.getItem(i).getTitle().toString().equals(screen.getString(titleId)))
            {
                screen.onContextItemSelected(menu.getItem(i));
                // Runs on the main looper whatever the chosen item posted, such as a dialog or a
                // toast.
                Host.idle();
                return;
            }
        }
        fail("no context item " + screen.getString(titleId));
    }

    /** The playlist as its manager delivers it, with the stream item at the given url. */
    protected void loadWithStreamAt(A screen, String url)
    {
        Resources res = screen.getResources();
        String[] files = res.getStringArray(filesId);
        // getStringArray hands back an array of its own, so only this copy's stream row is
        // replaced. The other rows keep their resource files.
        files[streamRow] = url;
        setCurrentPlaylist(new PlaylistBuilder(screen).setPlaylistId(playlistId)
                .addTracks(files, res.getStringArray(titlesId), res.getStringArray(descriptionsId), res.getStringArray(typesId))
                .build());
        // The screen's receiver reads the manager's static playlist on PLAYLIST_LOADED. idle lets
        // the main looper deliver the broadcast.
        screen.sendBroadcast(new Intent(PKG + name + ".PlaylistManager.broadcast.PLAYLIST_LOADED"));
        Host.idle();
    }

    protected static void tapRow(SherlockListActivity screen, int position)
    {
        ListView list = screen.getListView();
        // A row click makes the screen send its play intent. runStartedServices hands it to the
        // bound AudioService.
        list.performItemClick(list.getChildAt(position), position, position);
        Host.runStartedServices();
    }

    protected static String text(View parent, int id)
    {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** A stream address on this host where nothing listens. */
    protected static String deadStreamUrl() throws IOException
    {
        // Port 0 makes the system pick a free port. The try closes the socket before the url is
        // used, so nothing this test starts listens there.
        try (ServerSocket free = new ServerSocket(0))
        {
            return "http://127.0.0.1:" + free.getLocalPort() + "/stream";
        }
    }

    /** Opens track info on a stream whose server does not answer: its title shows alone. */
    protected A showInfoOfDeadStream(String url)
    {
        A screen = open();
        loadWithStreamAt(screen, url);
        chooseFromContextMenu(screen, streamRow, R.string.audio_context_menu_track_info);
        // Waits for the metadata task on AsyncTask's serial executor, then runs its result on the
        // main looper, where the dialog is filled.
        Host.finishAsyncTasks();
        View info = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The stream row of every screen must carry the title "Stub Radio". With no server
        // answering, the status line is hidden.
        assertEquals("Stub Radio", text(info, R.id.title_text));
        assertEquals(View.GONE, info.findViewById(R.id.shoutcast_text).getVisibility());
        return screen;
    }

    /** Picks a set-as item on the live stream: a toast refuses it and no service starts. */
    protected void assertStreamRefused(A screen, int itemId, int soundNameId)
    {
        // Clears intents started earlier, so the null check below sees only what this menu choice
        // started.
        shadowOf(screen.getApplication()).clearStartedServices();
        chooseFromContextMenu(screen, streamRow, itemId);
        // The toast names the refused sound kind, formatted into unable_to_set_live_stream.
        assertEquals(screen.getString(R.string.unable_to_set_live_stream, screen.getString(soundNameId)), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen.getApplication()).getNextStartedService());
    }

    @Test
    public void dashboardRowOpensTheScreen()
    {
        DashboardActivity dashboard = Host.start(DashboardActivity.class);
        ListView list = dashboard.getListView();
        Host.layout(list);
        // The click only records the started intent. The screen itself is not launched, and the
        // check reads the intent's component.
        list.performItemClick(list.getChildAt(dashboardRow), dashboardRow, dashboardRow);
        assertEquals(screenClass.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    /** The list shows the playlist's tracks, as its four arrays give them. */
    protected void assertListShowsTheTracks(A screen)
    {
        Resources res = screen.getResources();
        String[] titles = res.getStringArray(titlesId);
        String[] descriptions = res.getStringArray(descriptionsId);
        ListView list = screen.getListView();
        // The adapter must hold exactly one row per title.
        assertEquals(titles.length, list.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++)
        {
            // Each row must exist as a child view. This relies on every row fitting in the height
            // Host.layout gives the list.
            assertEquals(titles[i], text(list.getChildAt(i), R.id.row_title));
            assertEquals(descriptions[i], text(list.getChildAt(i), R.id.row_description));
        }
    }

    /** The options menu's item, picked as the action bar does. */
    protected static void chooseFromOptionsMenu(SherlockListActivity screen, int itemId)
    {
        // The ActionBarSherlock menu is filled by the screen's own onCreateOptionsMenu, then the
        // item is found by id.
        MenuBuilder menu = new MenuBuilder(screen);
        screen.onCreateOptionsMenu(menu);
        screen.onOptionsItemSelected(menu.findItem(itemId));
        // Options such as refresh or stop send intents, which are handed to their services here.
        Host.runStartedServices();
    }

    /** The broadcasts the screen's manager has sent since the last call (PLAYLIST_LOADED, ...). */
    protected List<String> managerReports()
    {
        String prefix = PKG + name + ".PlaylistManager.broadcast.";
        List<String> reports = new ArrayList<String>();
        for (Intent report : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
        {
            // Keeps only this screen's manager reports and strips the prefix, e.g. PKG +
            // "Audio89752.PlaylistManager.broadcast.PLAYLIST_LOADED" becomes "PLAYLIST_LOADED".
            if (report.getAction().startsWith(prefix))
            {
                reports.add(report.getAction().substring(prefix.length()));
            }
        }
        // Clearing drops every recorded broadcast, including other senders', so the next call
        // starts empty.
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        return reports;
    }

    protected static void assertShowsPlaying(SherlockListActivity screen, boolean playing)
    {
        // Play and pause swap places: while playing, play is gone and pause shows, and the reverse
        // when not playing.
        assertEquals(playing ? View.GONE : View.VISIBLE, screen.findViewById(R.id.play).getVisibility());
        assertEquals(playing ? View.VISIBLE : View.GONE, screen.findViewById(R.id.pause).getVisibility());
    }

    @Test
    public void listShowsTheExpandedPlaylist()
    {
        assertListShowsTheTracks(open());
    }

    @Test
    public void refreshExpandsThePlaylistAgain()
    {
        A screen = open();
        // The list holds another playlist, as if an older one had been loaded.
        loadWithStreamAt(screen, "http://127.0.0.1:8765/old");
        // Discards the reports so far, so only what refresh causes is checked.
        managerReports();

        chooseFromOptionsMenu(screen, R.id.refresh);
        assertTrue(managerReports().contains("PLAYLIST_EXPANDED"));
        Host.layout(screen.getListView());
        assertListShowsTheTracks(screen);
        // The stream row's uri is back to the array value instead of the old url. This shows the
        // list was replaced by the expanded playlist.
        assertEquals(screen.getResources().getStringArray(filesId)[streamRow],
                ((AudioItem) screen.getListView().getAdapter().getItem(streamRow)).getUri());
    }

    @Test
    public void theSavedPlaylistIsLoadedOnTheNextStart()
    {
        open();
        // A new process: nothing in memory, the saved file is still there.
        setCurrentPlaylist(null);
        managerReports();

        A screen = open();
        List<String> reports = managerReports();
        assertTrue(reports.contains("PLAYLIST_LOADED"));
        // With the saved file present, the second open must load it, and it must not expand the
        // arrays again.
        assertFalse(reports.contains("PLAYLIST_EXPANDED"));
        assertListShowsTheTracks(screen);
    }

    @Test
    public void tappingARowPlaysItAndTheControlsFollowTheService()
    {
        A screen = open();
        // Host.start already bound the service, so this returns that same instance, which the
        // screen talks to.
        AudioService service = Host.bindAudioService();
        tapRow(screen, 1);

        assertEquals(PlaybackState.Playing, service.getState());
        assertEquals(rowOneFile, service.getCurrentItem().getUri());
        assertEquals(service.getNowPlayingText(), text(screen.getWindow().getDecorView(), R.id.track_title));
        assertTrue(screen.findViewById(R.id.seekbar).isEnabled());
        // The seek bar's range is the whole track: its maximum equals the service's duration in
        // milliseconds.
        assertEquals(service.getDuration(), ((SeekBar) screen.findViewById(R.id.seekbar)).getMax());
        assertShowsPlaying(screen, true);

        screen.findViewById(R.id.pause).performClick();
        // The pause click sends an intent, which only reaches the service here.
        Host.runStartedServices();
        assertEquals(PlaybackState.Paused, service.getState());
        assertShowsPlaying(screen, false);
    }

    @Test
    public void nextPreviousAndStopMoveTheServiceAndTheTitleFollows()
    {
        A screen = open();
        AudioService service = Host.bindAudioService();
        String[] titles = screen.getResources().getStringArray(titlesId);
        tapRow(screen, 0);

        screen.findViewById(R.id.next).performClick();
        Host.runStartedServices();
        // Next moves from row 0 to row 1, so the service's item and the shown title both become
        // row 1's.
        assertEquals(rowOneFile, service.getCurrentItem().getUri());
        assertEquals(titles[1], text(screen.getWindow().getDecorView(), R.id.track_title));

        screen.findViewById(R.id.prev).performClick();
        Host.runStartedServices();
        assertEquals(PlaybackState.Playing, service.getState());
        assertEquals(titles[0], text(screen.getWindow().getDecorView(), R.id.track_title));

        chooseFromOptionsMenu(screen, R.id.stop);
        assertEquals(PlaybackState.Stopped, service.getState());
        assertShowsPlaying(screen, false);
    }

    @Test
    public void theSeekBarSeeksAndTheTimesShowThePosition()
    {
        A screen = open();
        AudioService service = Host.bindAudioService();
        tapRow(screen, 0);
        // Pausing keeps the position where the seek puts it, so progress and service position can
        // be compared exactly.
        screen.findViewById(R.id.pause).performClick();
        Host.runStartedServices();
        assertEquals(TimeFormatter.format(service.getDuration()), text(screen.getWindow().getDecorView(), R.id.time_total));

        // A tap at three quarters of the bar.
        SeekBar bar = (SeekBar) screen.findViewById(R.id.seekbar);
        bar.layout(0, 0, 1000, 40);
        // With the bar 1000 px wide, a touch at x = 750 lands about three quarters along. The
        // progress must then pass half the duration.
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 750, 20, 0));
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 750, 20, 0));
        Host.idle();
        assertTrue(bar.getProgress() > service.getDuration() / 2);
        assertEquals(bar.getProgress(), service.getCurrentPosition());
        assertEquals(TimeFormatter.format(bar.getProgress()), text(screen.getWindow().getDecorView(), R.id.time_current));
    }

    @Test
    public void aScreenStartedAgainShowsWhatTheServicePlays()
    {
        Host.mountExternalStorage();
        AudioService service = Host.bindAudioService();
        // Built directly rather than through Host.start, so this first screen's controller can
        // later be paused, stopped and destroyed.
        ActivityController<A> left = Robolectric.buildActivity(screenClass).setup();
        Host.runStartedServices();
        Host.layout(left.get().getListView());
        tapRow(left.get(), 1);
        // Destroying the screen does not stop the service. The next screen must show what the
        // service still plays.
        left.pause().stop().destroy();

        A screen = open();
        assertEquals(rowOneFile, service.getCurrentItem().getUri());
        assertEquals(service.getNowPlayingText(), text(screen.getWindow().getDecorView(), R.id.track_title));
        assertShowsPlaying(screen, true);
    }

    @Test
    public void shuffleAndRepeatSetTheServiceTheIndicatorsAndThePreferences()
    {
        A screen = open();
        AudioService service = Host.bindAudioService();
        // Mode 0 is Context.MODE_PRIVATE. The screens keep their playback modes in this shared
        // preferences file.
        SharedPreferences prefs = screen.getSharedPreferences(PKG + "AudioActivity", 0);

        screen.findViewById(R.id.indicator_shuffle_box).performClick();
        assertEquals(PlaylistMode.SHUFFLE, service.getPlaylist().getPlaylistMode());
        // getCreatedFromResId tells which drawable resource the indicator was set from.
        assertEquals(R.drawable.ic_indicator_shuffle_on, shadowOf(((ImageView) screen.findViewById(R.id.indicator_shuffle)).getDrawable()).getCreatedFromResId());
        assertEquals("SHUFFLE", prefs.getString("PLAYLIST_MODE", null));

        // Each tap moves the repeat mode one step: the first gives ONE_TRACK and the second
        // ALL_TRACKS, with matching icons and stored names.
        screen.findViewById(R.id.indicator_repeat_box).performClick();
        assertEquals(RepeatMode.ONE_TRACK, service.getRepeatMode());
        assertEquals(R.drawable.ic_indicator_repeat_one, shadowOf(((ImageView) screen.findViewById(R.id.indicator_repeat)).getDrawable()).getCreatedFromResId());
        assertEquals("ONE_TRACK", prefs.getString("REPEAT_MODE", null));

        screen.findViewById(R.id.indicator_repeat_box).performClick();
        assertEquals(RepeatMode.ALL_TRACKS, service.getRepeatMode());
        assertEquals(R.drawable.ic_indicator_repeat_all, shadowOf(((ImageView) screen.findViewById(R.id.indicator_repeat)).getDrawable()).getCreatedFromResId());
        assertEquals("ALL_TRACKS", prefs.getString("REPEAT_MODE", null));
    }

    @Test
    public void trackInfoShowsABundledTracksTags()
    {
        A screen = open();
        chooseFromContextMenu(screen, 0, R.string.audio_context_menu_track_info);
        // The tags come from the ID3 frames Host.bindAudioService registered for the bundled
        // track. A task reads them, and this waits for it and its result.
        Host.finishAsyncTasks();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View info = dialog.getWindow().getDecorView();
        // rowZeroTags is ordered title, artist, album, year, matching the four text views checked.
        assertEquals(rowZeroTags[0], text(info, R.id.title_text));
        assertEquals(rowZeroTags[1], text(info, R.id.artist_text));
        assertEquals(rowZeroTags[2], text(info, R.id.album_text));
        assertEquals(rowZeroTags[3], text(info, R.id.year_text));
    }

    @Test
    public void trackInfoAskedForBeforeTheScreenIsRecreatedShowsAfterIt() throws InterruptedException
    {
        Host.mountExternalStorage();
        Host.bindAudioService();
        ActivityController<A> controller = Robolectric.buildActivity(screenClass).setup();
        Host.runStartedServices();
        Host.layout(controller.get().getListView());
        // The tags are still being read (their task waits its turn) when the screen is turned,
        // and the new screen's playlist is not loaded yet.
        CountDownLatch reading = new CountDownLatch(1);
        // This blocker holds AsyncTask's serial executor until countDown, so the tag task queued
        // after it cannot finish before the screen is recreated.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try
            {
                reading.await();
            }
            catch (InterruptedException e)
            {
                // Restores the interrupt flag that await cleared, so the executor's thread still
                // sees it.
                Thread.currentThread().interrupt();
            }
        });
        chooseFromContextMenu(controller.get(), 0, R.string.audio_context_menu_track_info);
        // The recreated screen's playlist is not loaded yet when the tag result arrives. The check
        // below shows the dialog is still filled, with row 0's title from the arrays.
        controller.recreate();
        // A device restores the progress dialog (3) by creating and preparing it again, which
        // Robolectric's recreate leaves out.
        controller.get().showDialog(3);
        // Releasing the blocker lets the queued tag task run. finishAsyncTasks waits for it and
        // delivers its result.
        reading.countDown();

        Host.finishAsyncTasks();
        View info = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(controller.get().getResources().getStringArray(titlesId)[0], text(info, R.id.title_text));
    }

    @Test
    public void trackInfoShowsAStreamsStatusFromItsServer() throws Exception
    {
        // Port 0 lets the stub server take a free port, which getUrl puts into the stream address.
        // The finally stops it even when an assertion fails.
        StreamServer server = new StreamServer(0, "Stub Artist - Stub Song", new File("stubs/files"));
        try
        {
            A screen = open();
            loadWithStreamAt(screen, server.getUrl("/stream"));

            chooseFromContextMenu(screen, streamRow, R.string.audio_context_menu_track_info);
            Host.finishAsyncTasks();

            View info = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertTrue(text(info, R.id.title_text).endsWith("Stub Artist - Stub Song"));
            String status = text(info, R.id.shoutcast_text);
            // The status line must begin with the online text and include the bitrate text
            // formatted with 128.
            assertTrue(status, status.startsWith(screen.getString(R.string.metadata_status_online)));
            assertTrue(status, status.contains(screen.getString(R.string.metadata_bitrate, 128)));
        }
        finally
        {
            server.stop();
        }
    }

    @Test
    public void setAsASoundStartsTheRingtoneServiceWithTheItem()
    {
        A screen = open();
        chooseFromContextMenu(screen, soundRow, soundItem);

        // open already consumed the earlier started intents, so the next one is what the set-as
        // item started. That service is not run here, only its intent is read.
        Intent intent = shadowOf(screen.getApplication()).getNextStartedService();
        assertEquals(SetRingtoneService.class.getName(), intent.getComponent().getClassName());
        AudioItem item = intent.getParcelableExtra(PKG + "SetRingtoneService.AUDIO_ITEM");
        assertEquals(soundFile, item.getUri());
        assertEquals(name, intent.getStringExtra(PKG + "SetRingtoneService.AUDIO_FOLDER"));
        // A missing ringtone-type extra would read as 0 and fail unless the expected type is 0.
        assertEquals(ringtoneType, intent.getIntExtra(PKG + "SetRingtoneService.RINGTONE_TYPE", 0));
    }

    @Test
    public void shareSendsTheNowPlayingText()
    {
        A screen = open();
        AudioService service = Host.bindAudioService();
        tapRow(screen, 0);
        chooseFromOptionsMenu(screen, R.id.share);

        // Sharing starts a plain-text ACTION_SEND. Its text is listening_to formatted with the
        // service's now-playing text.
        Intent sent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        assertEquals(screen.getString(R.string.listening_to, service.getNowPlayingText()), sent.getStringExtra(Intent.EXTRA_TEXT));
    }
}
