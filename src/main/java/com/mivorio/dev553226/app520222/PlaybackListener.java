package com.mivorio.dev553226.app520222;

/**
 * Receives a stream's status from TrackInfoFetcher, on the main thread.
 */
public interface PlaybackListener
{
    /**
     * Called when the stream's status was read without error.
     */
    void onTrackInfo(TrackInfo trackInfo);

    /**
     * url is the stream's uri; code is one of TrackInfoFetcher's ERROR_* values.
     */
    void onError(String url, int code);
}
