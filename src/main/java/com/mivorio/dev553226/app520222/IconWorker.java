/*
 * Drains the owning IconLoader's request queue from the front. A request whose icon is already
 * cached is answered by posting a CachedDeliver. Otherwise the icon is read from the typed array,
 * stored in the cache and posted through a DrawableDeliver, and both posts go through the loader's
 * handler. A request that cannot be served is dropped without a callback.
 */
package com.mivorio.dev553226.app520222;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

final class IconWorker implements Runnable
{
    private IconWorker(IconLoader iconloader)
    {
        this.owner = iconloader;
    }

    IconWorker(IconLoader iconloader, byte b)
    {
        this(iconloader);
    }

    public final void run()
    {
        // Locking on the worker keeps two runs of it from draining the queue at the same time.
        synchronized(this)
        {
            while(owner.queue.size() > 0)
            {
                IconRequest iconrequest = (IconRequest)owner.queue.remove(0);
                if(iconrequest == null)
                    continue;
                // Both checks are needed, because the cache can report an entry yet return null,
                // for example when LruIconCache has lost its context.
                if(owner.provider.hasIcon(iconrequest.iconId) && owner.provider.getIcon(iconrequest.iconId) != null)
                {
                    owner.handler.post(new CachedDeliver(this, iconrequest));
                } else
                {
                    Context context1 = null;
                    if(owner.contextRef != null)
                        context1 = (Context)owner.contextRef.get();
                    TypedArray typedarray = null;
                    if(owner.mIconsRef != null)
                        typedarray = (TypedArray)owner.mIconsRef.get();
                    // A collected array is rebuilt from the live context's resources before the
                    // request is given up.
                    if(typedarray == null && context1 != null)
                    {
                        owner.reloadIcons(context1.getResources());
                        if(owner.mIconsRef != null)
                            typedarray = (TypedArray)owner.mIconsRef.get();
                    }
                    // The id must fall in range: with a 10-entry array, ids 0 to 9 load, while id
                    // 10 or -1 is dropped.
                    if(context1 != null && typedarray != null && iconrequest != null && iconrequest.iconId >= 0 && iconrequest.iconId < 0xffffff && iconrequest.iconId < typedarray.length())
                    {
                        Drawable drawable;
                        try
                        {
                            drawable = typedarray.getDrawable(iconrequest.iconId);
                        }
                        catch(android.content.res.Resources.NotFoundException notfoundexception)
                        {
                            // A missing resource counts as no drawable, so the request ends
                            // silently.
                            drawable = null;
                        }
                        if(drawable != null)
                        {
                            owner.provider.putIcon(iconrequest.iconId, drawable);
                            owner.handler.post(new DrawableDeliver(this, iconrequest, drawable));
                        }
                    }
                }
            }

        }
    }

    final IconLoader owner;
}
