/*
 * Per-thread cache of SimpleDateFormat instances keyed by pattern, since a SimpleDateFormat must
 * not be shared between threads. Each thread's map is held through a SoftReference from
 * ThreadLocalSoftMap, so it can be cleared under memory pressure and is then rebuilt empty. Every
 * format it creates uses the UTC time zone.
 */
package com.mivorio.dev553226.app520222;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

//Caches date formats per thread.
final class DateFormatCache
{
    private static final ThreadLocal threadCache = new ThreadLocalSoftMap();

    /**
     * The key is only the pattern, so useDefaultLocale matters only the first time a pattern is
     * built on a thread; later calls get the cached locale either way.
     */
    public static SimpleDateFormat getFormat(String pattern, boolean useDefaultLocale)
    {
        SoftReference refCount = (SoftReference)threadCache.get();

        Map formats = (Map)refCount.get();

        // The soft reference was cleared, so a fresh map replaces it for this thread.
        if (formats == null)
        {
            formats = new HashMap();
            threadCache.set(new SoftReference(formats));
        }

        SimpleDateFormat val = (SimpleDateFormat)formats.get(pattern);

        if (val == null)
        {
            if (useDefaultLocale) {
                val = new SimpleDateFormat(pattern, Locale.getDefault());
            }
            else
            {
                val = new SimpleDateFormat(pattern, Locale.US);
            }
            val.setTimeZone(TimeZone.getTimeZone("UTC"));
            formats.put(pattern, val);
        }

        return val;
    }

}
