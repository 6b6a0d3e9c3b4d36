package com.mivorio.dev553226.app520222;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One track of a playlist. The uri is an asset file name (relative to the playlist's folder) for
 * a bundled track, else a URL; it is also the key of the track in the download cache. It is
 * Parcelable only: being Serializable as well would make Intent.putExtra ambiguous.
 */
public final class AudioItem implements Parcelable
{
    /**
     * isSameTrack compares uri and type, so only an item with an empty uri and ASSET type matches
     * this one.
     */
    private static final AudioItem EMPTY = new AudioItem("", "", "", TrackType.ASSET);

    private final String uri;
    private final String title;
    private final String description;
    private final TrackType trackType;
    // optional details, null when unknown
    private String imageUrl;
    private String artist;
    private String album;
    private String year;
    private String genre;

    /**
     * The optional details stay null until fromJson or the parcel fills them in.
     */
    AudioItem(String uri, String title, String description, TrackType trackType)
    {
        this.uri = uri;
        this.title = title;
        this.description = description;
        this.trackType = trackType;
    }

    /**
     * The shared "no track" item, which is the same track as no real item.
     */
    public static AudioItem empty()
    {
        return EMPTY;
    }

    /**
     * Null-safe: a null item is the same track as no other item.
     */
    public static boolean isSameTrack(AudioItem a, AudioItem b)
    {
        // A null never matches, not even another null.
        if ((a == null) || (b == null))
        {
            return false;
        }
        // Title, description and details are ignored: the same uri with the same type is the same
        // track.
        return (a == b) || (a.uri.equals(b.uri) && (a.trackType == b.trackType));
    }

    public String getUri()
    {
        return uri;
    }

    public String getTitle()
    {
        return title;
    }

    public String getDescription()
    {
        return description;
    }

    public String getImageUrl()
    {
        return imageUrl;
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

    public String getGenre()
    {
        return genre;
    }

    public TrackType getTrackType()
    {
        return trackType;
    }

    public boolean isAsset()
    {
        return trackType == TrackType.ASSET;
    }

    /**
     * True for a track that is not bundled (a remote file or a stream): its uri is an address that
     * others can use, so the share text carries it. Only a remote file that is not a stream is ever
     * downloaded into the cache.
     */
    public boolean isDownloadable()
    {
        // Streams count too, so a caller must also check isStream before downloading, as
        // AudioService does.
        return trackType != TrackType.ASSET;
    }

    JSONObject toJson() throws JSONException
    {
        JSONObject json = new JSONObject();
        json.put("uri", uri);
        json.put("title", title);
        json.put("description", description);
        json.put("type", trackType.name());
        // putOpt leaves out a null value, so unknown details are absent from the JSON.
        json.putOpt("imageUrl", imageUrl);
        json.putOpt("artist", artist);
        json.putOpt("album", album);
        json.putOpt("year", year);
        json.putOpt("genre", genre);
        return json;
    }

    /**
     * @throws JSONException when a field is missing or the type names no TrackType
     */
    static AudioItem fromJson(JSONObject json) throws JSONException
    {
        TrackType type;
        // valueOf throws IllegalArgumentException for an unknown name; it is turned into a
        // JSONException so callers handle one exception type.
        try
        {
            type = TrackType.valueOf(json.getString("type"));
        }
        catch (IllegalArgumentException e)
        {
            throw new JSONException("unknown track type " + json.getString("type"));
        }
        AudioItem item = new AudioItem(json.getString("uri"), json.getString("title"),
                json.getString("description"), type);
        // A missing key gives null, matching an item whose detail was never set.
        item.imageUrl = json.optString("imageUrl", null);
        item.artist = json.optString("artist", null);
        item.album = json.optString("album", null);
        item.year = json.optString("year", null);
        item.genre = json.optString("genre", null);
        return item;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // This order must match createFromParcel's reads exactly.
        dest.writeString(uri);
        dest.writeString(title);
        dest.writeString(description);
        // The type goes by name, so reordering TrackType's constants does not change how a parcel
        // reads.
        dest.writeString(trackType.name());
        dest.writeString(imageUrl);
        dest.writeString(artist);
        dest.writeString(album);
        dest.writeString(year);
        dest.writeString(genre);
    }

    public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>()
    {
        @Override
        public AudioItem createFromParcel(Parcel source)
        {
            // Java evaluates arguments left to right, so the three reads give uri, title and
            // description in that order.
            AudioItem item = new AudioItem(source.readString(), source.readString(), source.readString(),
                    TrackType.valueOf(source.readString()));
            item.imageUrl = source.readString();
            item.artist = source.readString();
            item.album = source.readString();
            item.year = source.readString();
            item.genre = source.readString();
            return item;
        }

        @Override
        public AudioItem[] newArray(int size)
        {
            return new AudioItem[size];
        }
    };
}
