package com.mivorio.dev553226.app520222;

/**
 * Receives a file's tags from MetadataTask or RemoteTrackInfoTask, on the main thread.
 */
public interface MetadataListener2
{
    /**
     * A tag the file does not have arrives as "" when built by MetadataBuilder.
     */
    void onMetadataLoaded(TrackMetadata metadata);
}
