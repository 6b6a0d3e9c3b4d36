/*
 * Gathers tag strings through chained setters, each returning this, and then build hands the
 * builder to the TrackMetadata constructor.
 */
package com.mivorio.dev553226.app520222;

/**
 * Collects a file's tags for TrackMetadata; a tag never set stays "".
 */
public final class MetadataBuilder
{
    String title = "";
    String artist = "";
    String album = "";
    String year = "";
    String duration = "";
    String genre = "";

    /**
     * Every setter goes through this, so a null tag, such as an absent genre, is stored as "" and
     * the setters never store null.
     */
    private static String orEmpty(String value)
    {
        return value != null ? value : "";
    }

    public MetadataBuilder setTitle(String value)
    {
        title = orEmpty(value);
        return this;
    }

    public MetadataBuilder setArtist(String value)
    {
        artist = orEmpty(value);
        return this;
    }

    public MetadataBuilder setAlbum(String value)
    {
        album = orEmpty(value);
        return this;
    }

    public MetadataBuilder setYear(String value)
    {
        year = orEmpty(value);
        return this;
    }

    public MetadataBuilder setDuration(String value)
    {
        duration = orEmpty(value);
        return this;
    }

    public MetadataBuilder setGenre(String value)
    {
        genre = orEmpty(value);
        return this;
    }

    /**
     * Each call makes a new TrackMetadata from the fields as they are now, and the builder is not
     * reset afterwards.
     */
    public TrackMetadata build()
    {
        return new TrackMetadata(this);
    }
}
