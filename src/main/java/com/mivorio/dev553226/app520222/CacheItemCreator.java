/*
 * Parcelable creator that rebuilds a CacheItem from a Parcel and allocates CacheItem arrays of the
 * requested size for the Android parceling framework.
 */
package com.mivorio.dev553226.app520222;

import android.os.Parcel;
import android.os.Parcelable;

final class CacheItemCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel chcItem) {
        return new CacheItem(chcItem, (byte)0);
    }
    @Override
    //return new array of cache items
    public final Object[] newArray(int size)
    {
        return new CacheItem[size];
    }
}
