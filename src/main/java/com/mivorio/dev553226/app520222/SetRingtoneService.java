package com.mivorio.dev553226.app520222;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Started service that makes a track the default ringtone, notification or alarm sound: it copies
 * the track's sound to the device's public storage, adds it to the MediaStore as that kind of sound
 * and hands it to RingtoneManager. It broadcasts RINGTONE_SET or ERROR and, as the screens' receivers
 * take no action, tells the user itself with a toast.
 */
public class SetRingtoneService extends IntentService {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public SetRingtoneService() {
        super("SetRingtoneService");
    }

//-----------------------------------------------------------------------------
    /**
     * Runs on the service's worker thread. Any failure (storage not mounted, a missing asset, no
     * WRITE_SETTINGS) ends in the ERROR broadcast.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        AudioItem item = intent.getParcelableExtra("com.mivorio.dev553226.app520222.SetRingtoneService.AUDIO_ITEM");
        String folder = intent.getStringExtra("com.mivorio.dev553226.app520222.SetRingtoneService.AUDIO_FOLDER");
        int type = intent.getIntExtra("com.mivorio.dev553226.app520222.SetRingtoneService.RINGTONE_TYPE", RingtoneManager.TYPE_RINGTONE);

        String action;
        String message;
        try {
            File file = this.copySound(item, folder, type);
            Uri soundUri = this.addSound(item, file, type);
            RingtoneManager.setActualDefaultRingtoneUri(this, type, soundUri);
            action = "com.mivorio.dev553226.app520222.SetRingtoneService.RINGTONE_SET";
            message = this.getString(R.string.ringtone_set, item.getTitle(), this.getTypeName(type));
        } catch (Exception e) {
            e.printStackTrace();
            action = "com.mivorio.dev553226.app520222.SetRingtoneService.ERROR";
            message = this.getString(R.string.ringtone_error, this.getTypeName(type));
        }

        Intent broadcastIntent = new Intent(action);
        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
        this.sendBroadcast(broadcastIntent);

        final String toastText = message;
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SetRingtoneService.this.getApplicationContext(), toastText, Toast.LENGTH_LONG).show();
            }
        });
    }

//-----------------------------------------------------------------------------
    /**
     * Copies the sound into the public Ringtones, Notifications or Alarms folder, under the last
     * segment of the item's URI, and returns the copy.
     */
    private File copySound(AudioItem item, String folder, int type) throws IOException {
        if (!FileUtils.isExternalStorageWritable()) {
            throw new IOException("External storage is not mounted");
        }
        File directory = Environment.getExternalStoragePublicDirectory(this.getDirectoryName(type));
        directory.mkdirs();
        File file = new File(directory, Uri.parse(item.getUri()).getLastPathSegment());

        InputStream in = this.openSound(item, folder);
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        return file;
    }

//-----------------------------------------------------------------------------
    /**
     * A bundled asset is read from the playlist's asset folder (the folder goes before the URI when
     * it is not empty, as the screens open it), a local file from disk, and anything else is
     * downloaded from its URL.
     */
    private InputStream openSound(AudioItem item, String folder) throws IOException {
        String uri = item.getUri();
        if (item.isAsset()) {
            return this.getAssets().open(folder != null && folder.length() > 0 ? folder + "/" + uri : uri);
        } else if (FileUtils.isFileUrl(uri)) {
            return new FileInputStream(Uri.parse(uri).getPath());
        } else if (new File(uri).exists()) {
            return new FileInputStream(uri);
        }
        return new URL(uri).openStream();
    }

//-----------------------------------------------------------------------------
    /**
     * Adds the copied file to the MediaStore as a sound of the given type only, replacing a row
     * left for the same file by an earlier call, and returns the new row's URI.
     */
    private Uri addSound(AudioItem item, File file, int type) throws IOException {
        String mimeType = URLConnection.guessContentTypeFromName(file.getName());
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, item.getTitle());
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType != null ? mimeType : "audio/*");
        values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, type == RingtoneManager.TYPE_RINGTONE);
        values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, type == RingtoneManager.TYPE_NOTIFICATION);
        values.put(MediaStore.Audio.AudioColumns.IS_ALARM, type == RingtoneManager.TYPE_ALARM);
        values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);

        ContentResolver resolver = this.getContentResolver();
        resolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?", new String[] { file.getAbsolutePath() });
        Uri soundUri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        // A null row would make the default silent, so it counts as a failure.
        if (soundUri == null) {
            throw new IOException("MediaStore refused " + file);
        }
        return soundUri;
    }

//-----------------------------------------------------------------------------
    private String getDirectoryName(int type) {
        switch (type) {
            case RingtoneManager.TYPE_NOTIFICATION:
                return Environment.DIRECTORY_NOTIFICATIONS;
            case RingtoneManager.TYPE_ALARM:
                return Environment.DIRECTORY_ALARMS;
            default:
                return Environment.DIRECTORY_RINGTONES;
        }
    }

//-----------------------------------------------------------------------------
    private String getTypeName(int type) {
        switch (type) {
            case RingtoneManager.TYPE_NOTIFICATION:
                return this.getString(R.string.notification_sound);
            case RingtoneManager.TYPE_ALARM:
                return this.getString(R.string.alarm_sound);
            default:
                return this.getString(R.string.ringtone);
        }
    }
}
