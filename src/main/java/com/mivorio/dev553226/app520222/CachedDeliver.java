/*
 * Runnable that IconWorker posts for an already cached icon. When it runs, it rereads the loader's
 * cache and hands any non-null result to the request's callback.
 */
package com.mivorio.dev553226.app520222;

import android.graphics.drawable.Drawable;

final class CachedDeliver implements Runnable
{
    CachedDeliver(IconWorker iconworker, IconRequest iconrequest)
    {
        this.worker = iconworker;
        this.request = iconrequest;
    }

    public final void run()
    {
        if(request.callback != null)
        {
            // An entry lost since the worker's check yields null here, so no callback fires.
            Drawable drawable = worker.owner.provider.getIcon(request.iconId);
            if(drawable != null)
                request.callback.onDrawableLoaded(drawable);
        }
    }

    final IconRequest request;
    final IconWorker worker;
}
