package com.mivorio.dev553226.app520222;

import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.HashMap;

/**
 * Reads the tags of a track that is not a bundled asset, by its http(s) url. A track that cannot
 * be read gives TrackMetadata.empty().
 */
public final class RemoteTrackInfoTask extends AsyncTask<String, Void, TrackMetadata>
    implements MetadataCallback3
{
    private MetadataListener2 listener;

    public RemoteTrackInfoTask(MetadataListener2 metadataListener)
    {
        listener = metadataListener;
    }

    @Override
    protected final TrackMetadata doInBackground(String... uris)
    {
        // One retriever per call, released in the finally below.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try
        {
            // The variant with request headers is the one that reads a URL.
            retriever.setDataSource(uris[0], new HashMap<String, String>());
            // Artist, falling back to the album artist, as MetadataTask reads it
            String artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            if (artist == null)
            {
                artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST);
            }
            return new MetadataBuilder().setArtist(artist).setAlbum(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM)).setYear(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_YEAR)).build();
        }
        catch (RuntimeException e)
        {
            // Caught broadly: a bad URL, an unreadable stream and an empty uris array all give
            // empty metadata.
            return TrackMetadata.empty();
        }
        finally
        {
            try
            {
                retriever.release();
            }
            catch (IOException e)
            {
                // Nothing is left to free once release has failed.
            }
        }
    }

    @Override
    protected final void onCancelled()
    {
        // Dropping the listener keeps the cancelled task from holding a reference to it.
        listener = null;
    }

    @Override
    protected final void onPostExecute(TrackMetadata metadata)
    {
        // The listener is also null after onCancelled, so a cancelled task never calls back.
        if (!isCancelled() && listener != null)
        {
            listener.onMetadataLoaded(metadata);
        }
    }
}
