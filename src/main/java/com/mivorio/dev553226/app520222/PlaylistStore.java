package com.mivorio.dev553226.app520222;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads or saves one playlist as a JSON file in the app's private files. Both calls block and
 * report every failure as an IOException (FileNotFoundException for a missing file), so the
 * managers always get a status. The state may be set to CANCELLED from another thread.
 */
class PlaylistStore
{
    volatile TaskState state = TaskState.PENDING;

    /** Modification time of the loaded file, in ms. */
    long timestamp;

    private Playlist playlist;

    PlaylistStore()
    {
    }

    PlaylistStore(Playlist playlist)
    {
        this.playlist = playlist;
    }

    void load(Context context, String filename) throws IOException
    {
        state = TaskState.RUNNING;
        // This stays FAILED unless reading and parsing both finish, so any exception ends as
        // FAILED.
        TaskState end = TaskState.FAILED;
        File file = context.getFileStreamPath(filename);
        try
        {
            if (!file.isFile())
            {
                // A directory, like a missing path, is reported as a missing file.
                throw new FileNotFoundException(file.getPath());
            }
            // Set before parsing, so it is updated even when the file proves unreadable.
            timestamp = file.lastModified();
            InputStream in = new FileInputStream(file);
            try
            {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n = in.read(buffer); n != -1; n = in.read(buffer))
                {
                    bytes.write(buffer, 0, n);
                }
                // The bytes are decoded only once all are read, so a UTF-8 character split between
                // reads stays whole.
                playlist = Playlist.fromJson(new JSONObject(bytes.toString("UTF-8")));
            }
            finally
            {
                in.close();
            }
            end = TaskState.FINISHED;
        }
        catch (JSONException e)
        {
            // Wrapped so callers handle one exception type.
            throw new IOException("unreadable playlist " + filename, e);
        }
        finally
        {
            // Runs on success and on every exception.
            finish(end);
        }
    }

    /**
     * The loaded playlist (null before a successful load).
     */
    Playlist getPlaylist(Context context)
    {
        return playlist;
    }

    void save(Context context, String filename) throws IOException
    {
        state = TaskState.RUNNING;
        TaskState end = TaskState.FAILED;
        try
        {
            // The JSON is built before the file is opened, so a JSONException leaves the old file
            // as it was.
            byte[] bytes = playlist.toJson().toString().getBytes("UTF-8");
            // MODE_PRIVATE replaces any earlier file of that name.
            FileOutputStream out = context.openFileOutput(filename, Context.MODE_PRIVATE);
            try
            {
                out.write(bytes);
            }
            finally
            {
                out.close();
            }
            end = TaskState.FINISHED;
        }
        catch (JSONException e)
        {
            throw new IOException("playlist not writable as JSON", e);
        }
        finally
        {
            finish(end);
        }
    }

    /**
     * Ends a load or save; a cancel that came in while running is kept.
     */
    private synchronized void finish(TaskState end)
    {
        if (state != TaskState.CANCELLED)
        {
            state = end;
        }
    }

    boolean isCancelled()
    {
        return state == TaskState.CANCELLED;
    }

    boolean isFailed()
    {
        return state == TaskState.FAILED;
    }

    boolean isPending()
    {
        return state == TaskState.PENDING;
    }

    boolean isRunning()
    {
        return state == TaskState.RUNNING;
    }
}
