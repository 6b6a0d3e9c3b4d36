package com.mivorio.dev553226.app520222;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One record of the download cache, immutable; CacheItemBuilder makes a changed copy. The fields
 * keep the int set by setCurrent (id), the status (type), the downloaded flag (enabled) and the
 * path of the cached copy (title).
 */
public final class CacheItem implements Parcelable
{
    public static final Parcelable.Creator CREATOR = new CacheItemCreator();

    private static final CacheItem EMPTY;

    static
    {
        CacheItemBuilder builder = new CacheItemBuilder();
        builder.type = DownloadStatus.NONE;
        EMPTY = builder.build();
    }

    final int id;
    final DownloadStatus type;
    final boolean enabled;
    final String title;

    /**
     * The byte argument only tells the constructors apart; its value is never read.
     */
    CacheItem(CacheItemBuilder builder, byte unused)
    {
        id = builder.id;
        type = builder.type;
        enabled = builder.enabled;
        title = builder.title;
    }

    /**
     * Reads fields in the order writeToParcel writes them: id, status name, flag as 0 or 1, path.
     */
    CacheItem(Parcel in, byte unused)
    {
        id = in.readInt();
        // valueOf throws IllegalArgumentException for a name this enum does not have.
        type = DownloadStatus.valueOf(in.readString());
        enabled = in.readInt() != 0;
        title = in.readString();
    }

    /**
     * The record of a URI the cache does not hold: status NONE, not downloaded, no file.
     */
    public static CacheItem empty()
    {
        return EMPTY;
    }

    public DownloadStatus getStatus()
    {
        return type;
    }

    /**
     * True once the download has finished (the downloaded flag).
     */
    public boolean isComplete()
    {
        return enabled;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        // This order must match the Parcel constructor, or every field after a change is misread.
        out.writeInt(id);
        out.writeString(type.name());
        out.writeInt(enabled ? 1 : 0);
        out.writeString(title);
    }
}
