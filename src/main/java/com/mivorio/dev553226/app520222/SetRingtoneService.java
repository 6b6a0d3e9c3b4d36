package com.mivorio.dev553226.app520222;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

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
        // Without a type the sound becomes the ringtone.
        int type = intent.getIntExtra("com.mivorio.dev553226.app520222.SetRingtoneService.RINGTONE_TYPE", RingtoneManager.TYPE_RINGTONE);

        String action;
        String message;
        try {
            Uri soundUri = this.addSound(item, folder, type);
            // Without WRITE_SETTINGS this throws, and the catch below turns that into ERROR.
            RingtoneManager.setActualDefaultRingtoneUri(this, type, soundUri);
            action = "com.mivorio.dev553226.app520222.SetRingtoneService.RINGTONE_SET";
            message = this.getString(R.string.ringtone_set, item.getTitle(), this.getTypeName(type));
        } catch (Exception e) {
            // Any exception, checked or not, ends in the ERROR broadcast and toast.
            e.printStackTrace();
            action = "com.mivorio.dev553226.app520222.SetRingtoneService.ERROR";
            message = this.getString(R.string.ringtone_error, this.getTypeName(type));
        }

        Intent broadcastIntent = new Intent(action);
        // A receiver's filter must list CATEGORY_DEFAULT too, since every category of the intent
        // has to match.
        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
        this.sendBroadcast(broadcastIntent);

        final String toastText = message;
        // The service may stop once this method returns, so the toast is posted to the main
        // thread.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                // The application context outlives the service, which stops after its last intent.
                Toast.makeText(SetRingtoneService.this.getApplicationContext(), toastText, Toast.LENGTH_LONG).show();
            }
        });
    }

//-----------------------------------------------------------------------------
    /**
     * Copies the sound into the public Ringtones, Notifications or Alarms folder, under the last
     * segment of the item's URI, as a MediaStore sound of the given type only, and returns its URI.
     * From Android 10 the MediaStore makes the file and the copy is written through it (the path may
     * no longer be set); before, the file is written first and its path added.
     */
    private Uri addSound(AudioItem item, String folder, int type) throws IOException {
        if (!FileUtils.isExternalStorageWritable()) {
            throw new IOException("External storage is not mounted");
        }
        String directoryName = this.getDirectoryName(type);
        // For example ".../sounds/bell.mp3" gives "bell.mp3", the name of the copy.
        String fileName = Uri.parse(item.getUri()).getLastPathSegment();
        // An unknown extension gives no MIME type, and the column is then left out.
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(fileName));
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, item.getTitle());
        if (mimeType != null) {
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        }
        // Only the flag of the requested type is true, so the sound is listed under that kind
        // alone.
        values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, type == RingtoneManager.TYPE_RINGTONE);
        values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, type == RingtoneManager.TYPE_NOTIFICATION);
        values.put(MediaStore.Audio.AudioColumns.IS_ALARM, type == RingtoneManager.TYPE_ALARM);
        values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);

        ContentResolver resolver = this.getContentResolver();
        InputStream in = this.openSound(item, folder);
        Uri soundUri;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                // RELATIVE_PATH takes the folder with a trailing slash, e.g. "Ringtones/".
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, directoryName + "/");
                soundUri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                // A refused insert skips the copy and is thrown below.
                if (soundUri != null) {
                    this.copy(in, resolver.openOutputStream(soundUri));
                }
            } else {
                File directory = Environment.getExternalStoragePublicDirectory(directoryName);
                // The result is ignored: an existing folder is fine, and a failure shows up when
                // the file is opened.
                directory.mkdirs();
                File file = new File(directory, fileName);
                // An earlier copy of the same name is overwritten.
                this.copy(in, new FileOutputStream(file));
                values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                // A path has one row only, so the row of an earlier copy goes first.
                resolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?", new String[] { file.getAbsolutePath() });
                soundUri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            }
        } finally {
            // Closed on every path; the output streams are closed by copy().
            in.close();
        }
        // A null row would make the default silent, so it counts as a failure.
        if (soundUri == null) {
            throw new IOException("MediaStore refused " + fileName);
        }
        return soundUri;
    }

//-----------------------------------------------------------------------------
    /**
     * A bundled asset is read from the playlist's asset folder (the folder goes before the URI when
     * it is not empty, as the screens open it); any other track is downloaded from its URL.
     */
    private InputStream openSound(AudioItem item, String folder) throws IOException {
        String uri = item.getUri();
        if (item.isAsset()) {
            // For example, folder "sounds" and URI "bell.mp3" open "sounds/bell.mp3".
            return this.getAssets().open(folder != null && folder.length() > 0 ? folder + "/" + uri : uri);
        }
        // Any other track is read straight from its URL, blocking this worker thread.
        return new URL(uri).openStream();
    }

//-----------------------------------------------------------------------------
    /** Copies in to out and closes out. */
    private void copy(InputStream in, OutputStream out) throws IOException {
        try {
            // in is left open for the caller to close.
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            out.close();
        }
    }

//-----------------------------------------------------------------------------
    private String getDirectoryName(int type) {
        switch (type) {
            case RingtoneManager.TYPE_NOTIFICATION:
                return Environment.DIRECTORY_NOTIFICATIONS;
            case RingtoneManager.TYPE_ALARM:
                return Environment.DIRECTORY_ALARMS;
            default:
                // Any other type, including an unknown one, goes to Ringtones.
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
                // This matches getDirectoryName: unknown types are named as ringtones.
                return this.getString(R.string.ringtone);
        }
    }
}
