/*
 * IconCache backed by Picasso's LruCache, storing bitmaps under the decimal string of the icon id.
 * Drawables are turned into bitmaps on put and wrapped in new BitmapDrawables on get. A get needs
 * the context still alive for its Resources.
 */
package com.mivorio.dev553226.app520222;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.LruCache;

import java.lang.ref.WeakReference;

public final class LruIconCache implements IconCache
{

    public LruIconCache(Context context)
    {
        contextRef = null;
        cache = new LruCache(context);
        contextRef = new WeakReference(context);
    }

    @Override
    public final Drawable getIcon(int i)
    {
        // Id 42 is looked up as the key "42", the same form putIcon and hasIcon use.
        Bitmap bitmap = (Bitmap)cache.get(Integer.toString(i));
        Resources resources = null;
        if(contextRef != null)
        {
            Context context = (Context)contextRef.get();
            if(context != null)
                resources = context.getResources();
        }
        // A cached bitmap with no live context returns null, so hasIcon can be true while getIcon
        // returns null.
        if(bitmap != null && resources != null)
            return new BitmapDrawable(resources, bitmap);
        else
            return null;
    }

    @Override
    public final void putIcon(int i, Drawable drawable)
    {
        Bitmap bitmap = null;
        // The drawable must be non-null. Non-bitmap drawables are rendered into a new ARGB_8888
        // bitmap of their intrinsic size, with a size of -1 or 0 raised to 1, so a drawable with
        // no intrinsic size becomes 1x1.
        if(!(drawable instanceof BitmapDrawable))
        {
            int j = drawable.getIntrinsicWidth();
            if(j <= 0)
                j = 1;
            int k = drawable.getIntrinsicHeight();
            if(k <= 0)
                k = 1;
            bitmap = Bitmap.createBitmap(j, k, android.graphics.Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        } else
        {
            bitmap = ((BitmapDrawable)drawable).getBitmap();
        }
        if(bitmap != null)
            cache.set(Integer.toString(i), bitmap);
    }

    @Override
    public final boolean hasIcon(int i)
    {
        return cache.get(Integer.toString(i)) != null;
    }

    private final LruCache cache;
    private WeakReference contextRef;
}
