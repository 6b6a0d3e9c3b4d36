package com.mivorio.dev553226.app520222;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inert ad network: shouldShow, bindView and show all return false, and the layout id is 0, so it never
 * serves an ad.
 */
public final class NullNetwork2 extends AdNetwork
{

    public NullNetwork2()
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
