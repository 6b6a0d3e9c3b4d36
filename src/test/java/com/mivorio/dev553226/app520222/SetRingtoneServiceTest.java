/*
 * Checks under Robolectric how SetRingtoneService handles a bundled asset track. Each test builds
 * the start intent with setRingtoneIntent, runs it through Host.startService, and then reads the
 * last broadcast, the system default sound and the latest toast. The first test mounts external
 * storage and expects the track to be copied and registered as the notification sound. The second
 * skips the mount and expects an error broadcast with the alarm default left unset.
 */
package com.mivorio.dev553226.app520222;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetRingtoneServiceTest
{
    /**
     * FOLDER is sent as the folder extra and is also the assets subfolder the copy is compared
     * against, so the expected source is Audio89752/rain_loop.mp3.
     */
    private static final String FOLDER = "Audio89752";
    private static final String TRACK = "rain_loop.mp3";

    private final Application app = RuntimeEnvironment.getApplication();

    /** The intent the screens send for a track of their playlist. */
    private Intent setRingtoneIntent(AudioItem item, int type)
    {
        Intent intent = new Intent(app, SetRingtoneService.class);
        intent.putExtra("com.mivorio.dev553226.app520222.SetRingtoneService.AUDIO_ITEM", item);
        intent.putExtra("com.mivorio.dev553226.app520222.SetRingtoneService.AUDIO_FOLDER", FOLDER);
        intent.putExtra("com.mivorio.dev553226.app520222.SetRingtoneService.RINGTONE_TYPE", type);
        return intent;
    }

    /**
     * Only the newest broadcast counts, and an empty list makes get(-1) throw, so a service that
     * broadcasts nothing fails the test.
     */
    private String lastBroadcastAction()
    {
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        return broadcasts.get(broadcasts.size() - 1).getAction();
    }

    @Test
    public void bundledTrackBecomesTheDefaultNotificationSound() throws Exception
    {
        // Storage is mounted here and not in the failure test, and that difference alone decides
        // success or error.
        Host.mountExternalStorage();
        AudioItem item = new AudioItem(TRACK, "Rain Loop", "", TrackType.ASSET);

        Host.startService(setRingtoneIntent(item, RingtoneManager.TYPE_NOTIFICATION));

        assertEquals("com.mivorio.dev553226.app520222.SetRingtoneService.RINGTONE_SET", lastBroadcastAction());
        Uri sound = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_NOTIFICATION);
        String path;
        // The projection order fixes the indexes read below: 0 is the file path, 1 the
        // notification flag and 2 the ringtone flag.
        try (Cursor row = app.getContentResolver().query(sound, new String[] { MediaStore.MediaColumns.DATA,
                MediaStore.Audio.AudioColumns.IS_NOTIFICATION, MediaStore.Audio.AudioColumns.IS_RINGTONE }, null, null, null))
        {
            assertTrue(row.moveToFirst());
            path = row.getString(0);
            assertEquals(1, row.getInt(1));
            assertEquals(0, row.getInt(2));
        }
        assertTrue(path.contains("/" + Environment.DIRECTORY_NOTIFICATIONS + "/"));
        byte[] asset;
        try (InputStream in = app.getAssets().open(FOLDER + "/" + TRACK))
        {
            asset = in.readAllBytes();
        }
        // A byte-for-byte match shows the service copied the asset unchanged.
        assertArrayEquals(asset, Files.readAllBytes(new File(path).toPath()));
        assertEquals("Rain Loop is now your " + app.getString(R.string.notification_sound) + ".", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failureWithoutStorageBroadcastsError()
    {
        AudioItem item = new AudioItem(TRACK, "Rain Loop", "", TrackType.ASSET);

        // Without a mount call, the service cannot write its copy and must report failure.
        Host.startService(setRingtoneIntent(item, RingtoneManager.TYPE_ALARM));

        assertEquals("com.mivorio.dev553226.app520222.SetRingtoneService.ERROR", lastBroadcastAction());
        // A failed run must leave the alarm default untouched, which here is null.
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_ALARM));
        assertEquals("Unable to set the " + app.getString(R.string.alarm_sound) + ".", ShadowToast.getTextOfLatestToast());
    }
}
