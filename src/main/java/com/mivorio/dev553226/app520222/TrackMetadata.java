package com.mivorio.dev553226.app520222;

/**
 * A file's tags, as MetadataTask and RemoteTrackInfoTask read them; built by MetadataBuilder.
 */
public final class TrackMetadata
{
    /**
     * Holds whatever a fresh builder yields. Callers test for "no tags" by identity, so never
     * build an equal one.
     */
    private static final TrackMetadata EMPTY = new MetadataBuilder().build();

    /**
     * These fields are read directly within the package; only artist, album and year also have
     * getters.
     */
    final String title;
    final String artist;
    final String album;
    final String year;
    final String duration;
    final String genre;

    TrackMetadata(MetadataBuilder builder)
    {
        title = builder.title;
        artist = builder.artist;
        album = builder.album;
        year = builder.year;
        duration = builder.duration;
        genre = builder.genre;
    }

    /**
     * The one instance that stands for "no tags"; callers compare it by identity.
     */
    public static TrackMetadata empty()
    {
        return EMPTY;
    }

    public String getArtist()
    {
        return artist;
    }

    public String getAlbum()
    {
        return album;
    }

    public String getYear()
    {
        return year;
    }
}
