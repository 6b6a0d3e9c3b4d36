package com.mivorio.dev553226.app520222;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.provider.MediaStore;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetRingtoneServiceTest
{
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

    private String lastBroadcastAction()
    {
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        return broadcasts.get(broadcasts.size() - 1).getAction();
    }

    @Test
    public void bundledTrackBecomesTheDefaultNotificationSound() throws Exception
    {
        Host.mountExternalStorage();
        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        resolver.setNextDatabaseIdForInserts(7);
        AudioItem item = new AudioItem(TRACK, "Rain Loop", "", TrackType.ASSET);

        Host.startService(setRingtoneIntent(item, RingtoneManager.TYPE_NOTIFICATION));

        assertEquals("com.mivorio.dev553226.app520222.SetRingtoneService.RINGTONE_SET", lastBroadcastAction());
        assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 7),
                RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_NOTIFICATION));
        ContentValues added = resolver.getInsertStatements().get(0).getContentValues();
        assertEquals(Boolean.TRUE, added.getAsBoolean(MediaStore.Audio.AudioColumns.IS_NOTIFICATION));
        assertEquals(Boolean.FALSE, added.getAsBoolean(MediaStore.Audio.AudioColumns.IS_RINGTONE));
        byte[] asset;
        try (InputStream in = app.getAssets().open(FOLDER + "/" + TRACK))
        {
            asset = in.readAllBytes();
        }
        assertArrayEquals(asset, Files.readAllBytes(new File(added.getAsString(MediaStore.MediaColumns.DATA)).toPath()));
        assertEquals("Rain Loop is now your " + app.getString(R.string.notification_sound) + ".", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failureWithoutStorageBroadcastsError()
    {
        AudioItem item = new AudioItem(TRACK, "Rain Loop", "", TrackType.ASSET);

        Host.startService(setRingtoneIntent(item, RingtoneManager.TYPE_ALARM));

        assertEquals("com.mivorio.dev553226.app520222.SetRingtoneService.ERROR", lastBroadcastAction());
        assertEquals(null, RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_ALARM));
    }
}
