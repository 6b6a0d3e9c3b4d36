package com.mivorio.dev553226.app520222;

import android.app.IntentService;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Downloads one URL to a file per intent, one at a time, and reports DOWNLOADING (at the start and
 * at each further whole percent), then DOWNLOADED, CANCELLED or ERROR (with a message) by
 * broadcasts carrying the URL. A partly written file is removed.
 */
public class FileDownloader extends IntentService {

    /**
     * The running download's counter and URL; CANCEL for that URL sets the counter's finished flag,
     * which stops the copy at the next block.
     */
    private volatile DownloadCounter counter;
    /**
     * Set by the worker thread and read on the main thread by onStartCommand, hence volatile.
     */
    private volatile String downloadUri;

    private String downloadPath;
    private int reportedPercent;

    public FileDownloader() {
        super("FileDownloader");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // CANCEL is handled here, on the main thread, because onHandleIntent runs queued intents one
        // at a time and would only see it after the running download finished.
        if (intent != null &&
                "com.mivorio.dev553226.app520222.FileDownloader.action.CANCEL".equals(intent.getAction())) {
            // Read once into a local, so a download ending between the check and the write cannot
            // leave it null.
            DownloadCounter running = counter;
            if (running != null && downloadUri != null &&
                    downloadUri.equals(intent.getStringExtra("com.mivorio.dev553226.app520222.extra.FROM_URI"))) {
                running.finished = true;
            }
        }
        // The CANCEL intent is still queued; onHandleIntent drops it when it gets there.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A CANCEL reaching the worker has nothing left to do; its download is already over.
        if (intent == null ||
                "com.mivorio.dev553226.app520222.FileDownloader.action.CANCEL".equals(intent.getAction())) {
            return;
        }
        final String fromUri = intent.getStringExtra("com.mivorio.dev553226.app520222.extra.FROM_URI");
        final String toPath = intent.getStringExtra("com.mivorio.dev553226.app520222.extra.TO_PATH");
        final String acceptHeader = intent.getStringExtra("com.mivorio.dev553226.app520222.extra.ACCEPT_HEADER");
        final boolean autoPlay = intent.getBooleanExtra("com.mivorio.dev553226.app520222.extra.AUTOPLAY", false);
        final boolean overwrite = intent.getBooleanExtra("com.mivorio.dev553226.app520222.extra.OVERWRITE", false);
        final ArrayList<String> badMimeTypes = intent.getStringArrayListExtra("com.mivorio.dev553226.app520222.extra.UNACCEPTABLE_MIME_TYPES");

        Intent bcast = new Intent();
        bcast.addCategory(Intent.CATEGORY_DEFAULT);
        bcast.putExtra("com.mivorio.dev553226.app520222.extra.FROM_URI", fromUri);
        File file = new File(toPath);
        if (!overwrite && file.exists()) {
            // The file is already there and may not be replaced.
            bcast.setAction("com.mivorio.dev553226.app520222.FileDownloader.broadcast.DOWNLOADED");
            bcast.putExtra("com.mivorio.dev553226.app520222.extra.TO_PATH", toPath);
            bcast.putExtra("com.mivorio.dev553226.app520222.extra.AUTOPLAY", autoPlay);
            sendBroadcast(bcast);
            return;
        }

        downloadPath = toPath;
        // MIN_VALUE is never a computed percent, so the first update always broadcasts.
        reportedPercent = Integer.MIN_VALUE;
        downloadUri = fromUri;
        // Set before connecting, so a CANCEL sent while connecting is seen by the check before the
        // first read.
        counter = new DownloadCounter(this, fromUri);
        HttpURLConnection connection = null;
        // Tells the catch block whether the file was opened; a file that already existed is not
        // deleted when connecting fails.
        boolean opened = false;
        try {
            connection = (HttpURLConnection) new URL(fromUri).openConnection();
            if (acceptHeader != null) {
                connection.setRequestProperty("Accept", acceptHeader);
            }
            int responseCode = connection.getResponseCode();
            // Any status but 200, partial content included, is reported as ERROR.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + responseCode + " " + connection.getResponseMessage());
            }
            // Checked before the file is opened, so a refused type leaves an existing file
            // untouched.
            if (badMimeTypes != null && HttpUtils.hasContentType(connection, badMimeTypes)) {
                throw new IOException("Unacceptable content type " + connection.getContentType());
            }
            // -1 when the server sends no length; progress then reports a single unknown percent.
            long contentLength = connection.getContentLength();
            boolean cancelled = counter.isFinished(contentLength);
            InputStream in = connection.getInputStream();
            // Opening truncates an existing file; from here a failure deletes it.
            OutputStream out = new FileOutputStream(file);
            opened = true;
            try {
                byte[] buffer = new byte[8192];
                int bytes;
                // A cancel is seen only between blocks of at most 8192 bytes.
                while (!cancelled && (bytes = in.read(buffer)) != -1) {
                    out.write(buffer, 0, bytes);
                    counter.addBytes(bytes);
                    cancelled = counter.isFinished(contentLength);
                }
            } finally {
                out.close();
                in.close();
            }
            if (cancelled) {
                // A cancelled download leaves no partial file.
                file.delete();
                bcast.setAction("com.mivorio.dev553226.app520222.FileDownloader.broadcast.CANCELLED");
            } else {
                bcast.setAction("com.mivorio.dev553226.app520222.FileDownloader.broadcast.DOWNLOADED");
                bcast.putExtra("com.mivorio.dev553226.app520222.extra.TO_PATH", toPath);
                bcast.putExtra("com.mivorio.dev553226.app520222.extra.AUTOPLAY", autoPlay);
            }
        } catch (IOException | RuntimeException e) {
            if (opened) {
                file.delete();
            }
            bcast.setAction("com.mivorio.dev553226.app520222.FileDownloader.broadcast.ERROR");
            bcast.putExtra("com.mivorio.dev553226.app520222.extra.ERROR_MESSAGE", e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            // Cleared so that a later CANCEL for this URL matches nothing.
            counter = null;
            downloadUri = null;
        }
        // Each handled intent ends with exactly one of DOWNLOADED, CANCELLED or ERROR.
        sendBroadcast(bcast);
    }

    /**
     * Called by the running download's counter after each block: sends DOWNLOADING when the whole
     * percent read changes (once only when the length is unknown).
     */
    void updateProgress(String url, long contentLength, long bytesRead) {
        // For example, 4096 of 8192 bytes gives 50. An unknown length always gives -1, so it is
        // sent only once.
        int percent = (contentLength > 0 ? (int) (bytesRead * 100 / contentLength) : -1);
        if (percent != reportedPercent) {
            reportedPercent = percent;
            Intent bcast = new Intent();
            bcast.setAction("com.mivorio.dev553226.app520222.FileDownloader.broadcast.DOWNLOADING");
            bcast.addCategory(Intent.CATEGORY_DEFAULT);
            bcast.putExtra("com.mivorio.dev553226.app520222.extra.FROM_URI", url);
            bcast.putExtra("com.mivorio.dev553226.app520222.extra.TO_PATH", downloadPath);
            sendBroadcast(bcast);
        }
    }
}
