package com.mivorio.dev553226.app520222;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Does the device's part for the app under Robolectric, for the tests and for the start command
 * (main, which starts the dashboard and prints its rows).
 */
public final class Host
{
    private Host()
    {
    }

    /** Starts an activity through its whole launch and lets the main looper run. */
    public static <T extends Activity> T start(Class<T> activityClass)
    {
        // Storage is mounted and the services are registered before the launch, so a bindService
        // made during onCreate or onStart reaches the real AudioService.
        mountExternalStorage();
        bindAudioService();
        T activity = Robolectric.buildActivity(activityClass).setup().get();
        // The launch posts work to the main looper, and the activity is returned only after that
        // work has run.
        idle();
        return activity;
    }

    /** Runs what the main looper has queued, including what other threads have posted. */
    public static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for the AsyncTasks started so far (AsyncTask runs them one at a time on its serial
     * executor, where this waits its turn), then runs the main looper, where they finish.
     */
    public static void finishAsyncTasks()
    {
        // This no-op is queued behind every task started so far. The serial executor runs tasks in
        // order, so once it is done every earlier task has finished its background work. If one of
        // those tasks never returns, this waits with it.
        FutureTask<Void> turn = new FutureTask<Void>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(turn);
        try
        {
            turn.get();
        }
        catch (InterruptedException | ExecutionException e)
        {
            throw new IllegalStateException(e);
        }
        // The tasks posted their onPostExecute calls to the main looper, and they run here.
        idle();
    }

    /** Mounts external storage, as a device has it (Robolectric starts with it removed). */
    public static void mountExternalStorage()
    {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Hands a started-service intent to the real service named by its component (the bound one, or
     * a new one: created, then onStartCommand), then runs every looper until idle: the services'
     * worker threads first, then the main looper.
     */
    public static void startService(Intent intent)
    {
        Class<? extends Service> serviceClass = serviceClass(intent);
        Service service = boundServices().get(serviceClass);
        if (service != null)
        {
            // Every start is delivered with flags 0 and start id 1.
            service.onStartCommand(intent, 0, 1);
        }
        else
        {
            // A service that is not bound gets a new instance for each intent, and that instance
            // is neither kept nor destroyed.
            Robolectric.buildService(serviceClass, intent).create().startCommand(0, 1);
        }
        // Worker loopers run first, so what they post to the main looper is waiting there for the
        // last idle.
        for (Looper looper : ShadowLooper.getAllLoopers())
        {
            if (looper != Looper.getMainLooper())
            {
                shadowOf(looper).idle();
            }
        }
        // A device plays a file downloaded into the cache (FileDownloader) from storage: it plays as its source.
        String toPath = intent.getStringExtra("com.mivorio.dev553226.app520222.extra.TO_PATH");
        // This is registered only when the download left a file. It is registered before the main
        // looper runs, so a player prepared there finds it.
        if (toPath != null && new File(toPath).exists())
        {
            String fromUri = intent.getStringExtra("com.mivorio.dev553226.app520222.extra.FROM_URI");
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(toPath), ShadowMediaPlayer.getMediaInfo(DataSource.toDataSource(fromUri)));
        }
        idle();
    }

    /**
     * Hands every intent the app has started so far (startService) to its real service. Robolectric
     * also lists each bindService intent as started: one with no action for a bound service only
     * binds, as on a device.
     */
    public static void runStartedServices()
    {
        Intent intent;
        // getNextStartedService removes each intent it returns. Intents started while one is
        // handled join the queue, so the loop ends only when nothing is left.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
        {
            if (intent.getAction() != null || !boundServices().containsKey(serviceClass(intent)))
            {
                startService(intent);
            }
        }
    }

    private static Class<? extends Service> serviceClass(Intent intent)
    {
        try
        {
            // The intent must name its component. A class that is not a Service fails in
            // asSubclass.
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
        }
        catch (ClassNotFoundException e)
        {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * This map is static, so it outlives a test. boundServices() drops the entries of earlier
     * applications before each use.
     */
    private static final Map<Class<?>, Service> boundServices = new HashMap<Class<?>, Service>();

    /** This test's bound services by class (Robolectric gives each test a new application). */
    private static Map<Class<?>, Service> boundServices()
    {
        boundServices.values().removeIf(service -> service.getApplication() != RuntimeEnvironment.getApplication());
        return boundServices;
    }

    /**
     * The one real service of this class in this test, created on first use: its binder is
     * registered so that bindService connects to it for an intent naming the class with no
     * action or with one of the given actions (Robolectric matches action and component, not
     * extras), and startService hands it its intents.
     */
    public static <T extends Service> T bindService(Class<T> serviceClass, String... actions)
    {
        Service service = boundServices().get(serviceClass);
        if (service == null)
        {
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = new Intent(app, serviceClass);
            service = Robolectric.buildService(serviceClass, intent).create().get();
            ComponentName name = new ComponentName(app, serviceClass);
            // Every registered intent gets this one binder, so each bindService reaches the same
            // instance. Actions count only on the first call for a class; later calls add none.
            IBinder binder = service.onBind(intent);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, name, binder);
            for (String action : actions)
            {
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(action, null, app, serviceClass), name, binder);
            }
            boundServices.put(serviceClass, service);
        }
        return serviceClass.cast(service);
    }

    /**
     * The real AudioService for the screens (after the cache service it binds). Robolectric's
     * MediaPlayer plays only the sources registered with it, and its MediaMetadataRetriever reads no
     * files: here every bundled track (its length and its tags), and the stream server's stream and
     * file.
     */
    public static AudioService bindAudioService()
    {
        // The cache service is registered first, so the AudioService created below connects to it.
        bindService(AudioCacheService.class);
        // MetadataTask hands the retriever an asset's file descriptor, which Robolectric keys by the
        // object, and every openFd makes a new one: a bundled track is known by its offset instead.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
        try
        {
            // Robolectric lists the whole tree at the root ("Audio89747/morning_chime.mp3", ...).
            for (String path : assets.list(""))
            {
                // Only MP3 assets become playable.
                if (path.endsWith(".mp3"))
                {
                    // The stream gives the bytes for the length and the tags. The descriptor gives
                    // the source the app will pass.
                    try (InputStream in = assets.open(path); AssetFileDescriptor afd = assets.openFd(path))
                    {
                        byte[] mp3 = in.readAllBytes();
                        // The duration is read from the file itself, and the track prepares with
                        // no delay.
                        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(afd), new ShadowMediaPlayer.MediaInfo(mp3Duration(mp3), 0));
                        registerTags(mp3, DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength()));
                    }
                }
            }
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
        // These are the stream server's fixed addresses. Any other URL has no media info.
        registerStream("http://127.0.0.1:8765/stream");
        registerRemoteFile("http://127.0.0.1:8765/files/remote_track.wav");
        // The screens bind with the START action, and with the play intent before they are bound.
        return bindService(AudioService.class, "com.mivorio.dev553226.app520222.audio.action.START",
                "com.mivorio.dev553226.app520222.audio.action.PLAY");
    }

    /** Registers an MP3's ID3v2.3 text tags (title, artist, album, year, genre) with the retriever. */
    private static void registerTags(byte[] mp3, DataSource source)
    {
        // frames[k] and keys[k] belong together.
        String[] frames = { "TIT2", "TPE1", "TALB", "TYER", "TCON" };
        // their MediaMetadataRetriever keys: TITLE, ARTIST, ALBUM, YEAR, GENRE
        int[] keys = { 7, 2, 1, 8, 6 };
        // Frames start after the 10-byte tag header, and each has a 10-byte header of its own (4
        // bytes id, 4 size, 2 flags). The walk stops at padding (a zero byte) or at the tag's end.
        // With no tag, end is 0 and the walk does not run.
        for (int i = 10, end = id3End(mp3); i + 10 < end && mp3[i] != 0; )
        {
            String id = new String(mp3, i, 4, StandardCharsets.ISO_8859_1);
            // In ID3v2.3 a frame size is a plain big-endian int, unlike the synchsafe tag size
            // read in id3End.
            int size = (mp3[i + 4] & 0xff) << 24 | (mp3[i + 5] & 0xff) << 16 | (mp3[i + 6] & 0xff) << 8 | (mp3[i + 7] & 0xff);
            int k = java.util.Arrays.asList(frames).indexOf(id);
            if (k >= 0)
            {
                // first byte: 0 = ISO-8859-1, 1 = UTF-16 with its byte order mark
                String text = new String(mp3, i + 11, size - 1, mp3[i + 10] == 1 ? StandardCharsets.UTF_16 : StandardCharsets.ISO_8859_1);
                // NUL terminators are dropped.
                ShadowMediaMetadataRetriever.addMetadata(source, keys[k], text.replace("\0", ""));
            }
            i += 10 + size;
        }
    }

    /** Where an MP3's audio starts: after its ID3v2 tag, if it has one. */
    private static int id3End(byte[] mp3)
    {
        // The tag size is synchsafe (seven bits per byte) and leaves out the 10-byte header. Size
        // bytes 00 00 02 01 give 2 << 7 | 1 = 257, so the audio starts at 267. Without "ID3", the
        // audio starts at 0.
        return (mp3[0] == 'I' && mp3[1] == 'D' && mp3[2] == '3')
                ? 10 + ((mp3[6] & 0x7f) << 21 | (mp3[7] & 0x7f) << 14 | (mp3[8] & 0x7f) << 7 | (mp3[9] & 0x7f)) : 0;
    }

    /** A live stream for Robolectric's MediaPlayer: it never ends, and its duration is unknown (-1). */
    public static void registerStream(String url)
    {
        ShadowMediaPlayer.MediaInfo live = new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE, 0);
        // The duration is overwritten after construction, so getDuration reports -1.
        live.duration = -1;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), live);
    }

    /** The stub server's remote_track.wav (a one-second tone) for Robolectric's MediaPlayer, at this address. */
    public static void registerRemoteFile(String url)
    {
        // 1000 ms is the one-second tone.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Milliseconds of a constant-bitrate MP3: its audio bytes (after an ID3v2 tag) at the first frame's bitrate. */
    private static int mp3Duration(byte[] mp3)
    {
        int start = id3End(mp3);
        // Bits 3-4 of the frame header's second byte hold the version. Value 3 is MPEG-1; every
        // other value takes the lower table. Both tables are Layer III bitrates in kbps.
        boolean mpeg1 = ((mp3[start + 1] >> 3) & 3) == 3;
        int[] kbps = mpeg1 ? new int[] { 0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320 }
                : new int[] { 0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160 };
        // The bitrate index is the upper four bits of the third byte, and the mask drops the
        // byte's sign. A kbps is one bit per millisecond, so 160,000 audio bytes at 128 kbps give
        // 160,000 * 8 / 128 = 10,000 ms. The long product keeps large files from overflowing.
        return (int) ((mp3.length - start) * 8L / kbps[(mp3[start + 2] >> 4) & 15]);
    }

    /** Lays a list out so that its rows exist as views. */
    public static void layout(ListView list)
    {
        // The list is measured unspecified, then laid out in a fixed 480 x 1600 box. Only the rows
        // that fit in that box exist as children.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
    }

    public static void main(String[] args)
    {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        // The exit status is 0 only when every test passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The start command's run: the launcher activity, as a user first sees it. */
    @RunWith(RobolectricTestRunner.class)
    public static final class Start
    {
        @Test
        public void showDashboard()
        {
            DashboardActivity dashboard = start(DashboardActivity.class);
            ListView list = dashboard.getListView();
            layout(list);
            System.out.println(dashboard.getTitle());
            // Only the rows that were laid out are printed, numbered from 1.
            for (int i = 0; i < list.getChildCount(); i++)
            {
                TextView title = (TextView) list.getChildAt(i).findViewById(R.id.dashboard_title);
                TextView subtitle = (TextView) list.getChildAt(i).findViewById(R.id.dashboard_subtitle);
                System.out.println((i + 1) + ". " + title.getText() + " - " + subtitle.getText());
            }
        }
    }
}
