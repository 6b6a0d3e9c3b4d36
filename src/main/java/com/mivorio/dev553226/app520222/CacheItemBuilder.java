package com.mivorio.dev553226.app520222;

//The builder class serves to build instances of the CacheItem object
public final class CacheItemBuilder
{
    int id;
    DownloadStatus type;
    boolean enabled;
    /**
     * A builder made without an item starts with an empty title, not null.
     */
    String title = "";
    public CacheItemBuilder()
    {
    }
    /**
     * Copies every field so a single value can be changed before build().
     */
    public CacheItemBuilder(CacheItem item)
    {
        id = item.id;
        type = item.type;
        enabled =  item.enabled;
        title = item.title;
    }
    public final CacheItem build()
    {
        return new CacheItem(this, (byte)0);
    }
}
