/*
 * Holds the shared state for loading icons from a typed array resource: a cache, a queue of
 * IconRequests, a Handler for results and an IconWorker that drains the queue. The context and the
 * typed array are held only weakly. When the array has been collected, reloadIcons obtains a fresh
 * one from the given Resources.
 */
package com.mivorio.dev553226.app520222;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class IconLoader
{
    IconLoader(IconCache iconcache, Context context)
    {
        contextRef = null;
        mIconsRef = null;
        iconsResId = 0;
        // new Handler() binds to the constructing thread's Looper, so the results the worker posts
        // run on that thread.
        handler = new Handler();
        worker = new IconWorker(this, (byte) 0);
        provider = iconcache;
        queue = new ArrayList();
        iconsResId = R.array.activity_000_icons;
        contextRef = new WeakReference(context);
        Resources resources = context.getResources();
        if(resources != null)
            mIconsRef = new WeakReference(resources.obtainTypedArray(R.array.activity_000_icons));
        mThread = new Thread(worker);
    }

    public final void recycleIcons()
    {
        if(mIconsRef != null)
        {
            TypedArray typedarray = (TypedArray)mIconsRef.get();
            if(typedarray != null)
                typedarray.recycle();
        }
    }

    /**
     * Recycles the current array before obtaining a new one from the same resource id.
     */
    public final void reloadIcons(Resources resources)
    {
        recycleIcons();
        if(resources != null)
            mIconsRef = new WeakReference(resources.obtainTypedArray(iconsResId));
    }

    final Handler handler;
    final IconWorker worker;
    final IconCache provider;
    final ArrayList queue;
    WeakReference contextRef;
    WeakReference mIconsRef;
    private int iconsResId;
    Thread mThread;
}
