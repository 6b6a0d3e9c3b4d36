package com.mivorio.dev553226.app520222;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inert ad network: it is never enabled, never ready and never shows, and its layout id is 0.
 */
public final class NullNetwork5 extends AdNetwork
{

    public NullNetwork5()
    {
    }

    @Override
    protected final boolean shouldShow()
    {
        return false;
    }

    @Override
    protected final boolean bindView(Activity activity, View view)
    {
        return false;
    }

    @Override
    public final boolean show(Activity activity, ViewGroup viewgroup, AdConfig adconfig)
    {
        return false;
    }

    @Override
    protected final int getLayoutId()
    {
        return 0;
    }
}
