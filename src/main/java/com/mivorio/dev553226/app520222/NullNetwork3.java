package com.mivorio.dev553226.app520222;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Ad network that never serves: every check returns false and priority is 0, so any selection
 * passes it over.
 */
public final class NullNetwork3 extends AdNetwork
{

    public NullNetwork3()
    {
    }

    @Override
    protected final boolean isEnabled()
    {
        return false;
    }

    @Override
    protected final boolean isReady(Activity activity, View view)
    {
        return false;
    }

    @Override
    public final boolean show(Activity activity, ViewGroup viewgroup, AdConfig adconfig)
    {
        return false;
    }

    @Override
    protected final int getPriority()
    {
        return 0;
    }
}
