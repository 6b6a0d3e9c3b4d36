package com.mivorio.dev553226.app520222;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inert ad network: isEnabled, isReady and show all return false, and priority is 0, so it never
 * serves an ad.
 */
public final class NullNetwork2 extends AdNetwork
{

    public NullNetwork2()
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
