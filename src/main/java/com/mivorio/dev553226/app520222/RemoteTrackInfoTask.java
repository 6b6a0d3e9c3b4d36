package com.mivorio.dev553226.app520222;

import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.HashMap;

/**
 * Reads the tags of a track that is not a bundled asset: a file path or an http(s) url. A track
 * that cannot be read gives TrackMetadata.empty().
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
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try
        {
            String uri = uris[0];
            if (uri.startsWith("http://") || uri.startsWith("https://"))
            {
                retriever.setDataSource(uri, new HashMap<String, String>());
            }
            else
            {
                retriever.setDataSource(uri);
            }
            // Artist, falling back to the album artist, as MetadataTask reads it
            String artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            if (artist == null)
            {
                artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST);
            }
            return new MetadataBuilder().setTitle(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE)).setArtist(artist).setAlbum(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM)).setYear(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_YEAR)).setDuration(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)).setGenre(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE)).build();
        }
        catch (RuntimeException e)
        {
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
        listener = null;
    }

    @Override
    protected final void onPostExecute(TrackMetadata metadata)
    {
        if (!isCancelled() && listener != null)
        {
            listener.onMetadataLoaded(metadata);
        }
    }
}
