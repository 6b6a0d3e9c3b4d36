package com.mivorio.dev553226.app520222;

/**
 * Kind of a playlist track, named in the AudioNNNNN_track_types arrays: a file bundled in the
 * assets, a remote file that may be downloaded into the cache, or a live stream.
 */
enum TrackType
{
    ASSET,
    FILE,
    STREAM;

    /**
     * True for STREAM alone; a remote FILE is not a stream, even though it comes over the network.
     */
    final boolean isStream()
    {
        return this == STREAM;
    }
}
