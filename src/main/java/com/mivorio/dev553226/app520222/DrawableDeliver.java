/*
 * Runnable that carries a drawable loaded by IconWorker to the request's callback on the loader's
 * handler thread. A request without a callback gets nothing.
 */
package com.mivorio.dev553226.app520222;

import android.graphics.drawable.Drawable;

final class DrawableDeliver implements Runnable
{
    DrawableDeliver(IconWorker iconworker, IconRequest iconrequest, Drawable drawable)
    {
        this.worker = iconworker;
        this.request = iconrequest;
        this.drawable = drawable;
    }

    public final void run()
    {
        if(request.callback != null)
            request.callback.onDrawableLoaded(drawable);
    }

    final Drawable drawable;
    final IconRequest request;
    final IconWorker worker;
}
