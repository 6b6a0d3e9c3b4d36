package com.mivorio.dev553226.app520222;

import android.net.Uri;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads a stream's status from its server's SHOUTcast status page, http://host:port/7.html, whose
 * body is "current listeners,stream status,peak listeners,max listeners,unique listeners,bitrate,
 * song title". The listener gets the status, or an error and then TrackInfo.empty(), so a waiting
 * screen always gets an answer.
 */
public final class TrackInfoFetcher extends AsyncTask<String, Void, TrackInfo>
    implements MetadataCallback3
{
    /** The server did not answer. */
    static final int ERROR_NO_ANSWER = -1;
    /** The server answered with an HTTP error. */
    static final int ERROR_HTTP = -2;
    /** The page is not a status page. */
    static final int ERROR_NOT_STATUS_PAGE = -3;

    /**
     * Cleared on cancel, so the task keeps no reference to the screen and reports nothing
     * afterwards.
     */
    private PlaybackListener listener;
    private String uri;
    /**
     * Set on the worker thread and read in onPostExecute. AsyncTask orders these two calls, so no
     * lock is needed.
     */
    private int errorCode;

    public TrackInfoFetcher(PlaybackListener playbackListener)
    {
        listener = playbackListener;
    }

    @Override
    protected final TrackInfo doInBackground(String... uris)
    {
        uri = uris[0];
        String page;
        try
        {
            Uri stream = Uri.parse(uri);
            // Keeps the stream's scheme, host and port and replaces its path. A missing port gives
            // -1, which URL takes as the scheme's default.
            URL url = new URL(stream.getScheme(), stream.getHost(), stream.getPort(), "/7.html");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // SHOUTcast servers give the status page only to browsers; others get the stream.
            connection.setRequestProperty("User-Agent", "Mozilla/5.0");
            // Ten seconds to connect and ten between reads, so a silent server ends as
            // ERROR_NO_ANSWER instead of holding the worker.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try
            {
                // Any final status other than 200 counts as an HTTP error.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                {
                    errorCode = ERROR_HTTP;
                    return null;
                }
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                // The size check comes after a read, so the page can grow to 16383 + 1024 = 17407
                // bytes. Anything beyond that is left unread.
                for (int n; (n = in.read(buffer)) != -1 && out.size() < 16384; )
                {
                    out.write(buffer, 0, n);
                }
                page = out.toString("UTF-8");
            }
            finally
            {
                // Runs on every path, the HTTP-error return included.
                connection.disconnect();
            }
        }
        catch (IOException | RuntimeException e)
        {
            errorCode = ERROR_NO_ANSWER;
            return null;
        }
        // The song title is last and may itself hold commas.
        String[] fields = page.replaceAll("<[^>]*>", "").trim().split(",", 7);
        try
        {
            // Fewer than seven fields, or a field that is not a number, means the page is not a
            // status page.
            return new TrackInfo(Integer.parseInt(fields[0].trim()), Integer.parseInt(fields[1].trim()), Integer.parseInt(fields[2].trim()), Integer.parseInt(fields[3].trim()), Integer.parseInt(fields[4].trim()), Integer.parseInt(fields[5].trim()), fields[6].trim());
        }
        catch (NumberFormatException | ArrayIndexOutOfBoundsException e)
        {
            errorCode = ERROR_NOT_STATUS_PAGE;
            return null;
        }
    }

    @Override
    protected final void onCancelled()
    {
        listener = null;
    }

    @Override
    protected final void onPostExecute(TrackInfo trackInfo)
    {
        // Once onCancelled has run, the listener is null and nothing is reported.
        if (isCancelled() || listener == null)
        {
            return;
        }
        if (trackInfo == null)
        {
            // The error goes first, then the empty status, so the listener always receives
            // onTrackInfo.
            listener.onError(uri, errorCode);
            trackInfo = TrackInfo.empty();
        }
        listener.onTrackInfo(trackInfo);
    }
}
