package com.mivorio.dev553226.app520222;

/**
 * A stream's status as its server reports it on the SHOUTcast status page (7.html).
 */
public final class TrackInfo
{
    /**
     * Zero counts and an empty title. Return this from empty() and never build an equal instance,
     * because callers test for "no status" by identity.
     */
    private static final TrackInfo EMPTY = new TrackInfo(0, 0, 0, 0, 0, 0, "");

    private final int currentListeners;
    private final int streamStatus;
    private final int peakListeners;
    private final int maxListeners;
    private final int uniqueListeners;
    private final int bitrate;
    /**
     * The status page's last field, kept whole, so it may contain commas.
     */
    private final String songTitle;

    /**
     * The arguments come in the order of the status page's fields.
     */
    TrackInfo(int currentListeners, int streamStatus, int peakListeners, int maxListeners, int uniqueListeners, int bitrate, String songTitle)
    {
        this.currentListeners = currentListeners;
        this.streamStatus = streamStatus;
        this.peakListeners = peakListeners;
        this.maxListeners = maxListeners;
        this.uniqueListeners = uniqueListeners;
        this.bitrate = bitrate;
        this.songTitle = songTitle;
    }

    /**
     * The one instance that stands for "no status"; callers compare it by identity.
     */
    public static TrackInfo empty()
    {
        return EMPTY;
    }

    public String getSongTitle()
    {
        return songTitle;
    }

    /**
     * 1 while the source is connected, 0 when the stream is offline.
     */
    public int getStreamStatus()
    {
        return streamStatus;
    }

    public int getCurrentListeners()
    {
        return currentListeners;
    }

    public int getUniqueListeners()
    {
        return uniqueListeners;
    }

    public int getPeakListeners()
    {
        return peakListeners;
    }

    public int getMaxListeners()
    {
        return maxListeners;
    }

    public int getBitrate()
    {
        return bitrate;
    }
}
