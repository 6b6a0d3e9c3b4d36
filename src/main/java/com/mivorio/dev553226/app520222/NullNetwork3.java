package com.mivorio.dev553226.app520222;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Ad network that never serves: every check returns false and the layout id is 0, so any selection
 * passes it over.
 */
public final class NullNetwork3 extends AdNetwork
{

    public NullNetwork3()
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
