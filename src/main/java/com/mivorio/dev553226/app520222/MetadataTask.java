/*
 * AsyncTask that reads tag metadata with MediaMetadataRetriever from the first AssetFileDescriptor
 * on a background thread and hands the resulting TrackMetadata to a listener. A failure to read
 * gives TrackMetadata.empty() rather than an exception. Cancelling drops the listener, so nothing
 * is delivered afterwards.
 */
package com.mivorio.dev553226.app520222;

import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

import java.io.IOException;

public final class MetadataTask extends AsyncTask
    implements MetadataCallback3
{
    public MetadataTask(MetadataListener2 metadatalistener2)
    {
        listener = metadatalistener2;
    }

    /**
     * Only the first array element is read. A null first descriptor, or an
     * IllegalArgumentException or other RuntimeException while reading, falls through to the empty
     * result.
     */
    private static TrackMetadata extractMetadata(AssetFileDescriptor aassetfiledescriptor[])
    {
        MediaMetadataRetriever mediametadataretriever = new MediaMetadataRetriever();
        label0:
        {
            if(aassetfiledescriptor[0] == null)
                break label0;
            try
            {
                // Passing the start offset and length means only the descriptor's segment of the
                // file is read.
                mediametadataretriever.setDataSource(aassetfiledescriptor[0].getFileDescriptor(), aassetfiledescriptor[0].getStartOffset(), aassetfiledescriptor[0].getLength());
                TrackMetadata trackmetadata;
                String s;
                // Artist, falling back to the album artist
                if(mediametadataretriever.extractMetadata(2) != null)
                    s = mediametadataretriever.extractMetadata(2);
                else
                    s = mediametadataretriever.extractMetadata(13);
                // The numeric arguments are MediaMetadataRetriever key constants. A key the file
                // lacks yields null, which is passed to the builder as it is.
                trackmetadata = (new MetadataBuilder()).setTitle(mediametadataretriever.extractMetadata(7)).setArtist(s).setAlbum(mediametadataretriever.extractMetadata(1)).setYear(mediametadataretriever.extractMetadata(8)).setDuration(mediametadataretriever.extractMetadata(9)).setGenre(mediametadataretriever.extractMetadata(6)).build();
                return trackmetadata;
            }
            catch(IllegalArgumentException illegalargumentexception)
            {
                illegalargumentexception.printStackTrace();
            }
            catch(RuntimeException runtimeexception)
            {
                runtimeexception.printStackTrace();
            }
            finally
            {
                // The finally block releases the retriever on every path, including after the
                // return value above has been computed.
                try
                {
                    mediametadataretriever.release();
                }
                catch(IOException ioexception)
                {
                    // Nothing is left to free once release has failed.
                }
            }
        }
        return TrackMetadata.empty();
    }

    protected final Object doInBackground(Object aobj[])
    {
        return extractMetadata((AssetFileDescriptor[])aobj);
    }

    /**
     * Clearing the listener on cancel makes onPostExecute skip delivery even if it still runs.
     */
    protected final void onCancelled()
    {
        listener = null;
    }

    protected final void onPostExecute(Object obj)
    {
        TrackMetadata trackmetadata = (TrackMetadata)obj;
        if(!isCancelled() && listener != null)
            listener.onMetadataLoaded(trackmetadata);
    }

    private MetadataListener2 listener;
}
