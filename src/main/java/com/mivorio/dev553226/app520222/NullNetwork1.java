/*
 * AdNetwork that never serves an ad: shouldShow, bindView and show all return false.
 */
package com.mivorio.dev553226.app520222;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NullNetwork1 extends AdNetwork
{

    public NullNetwork1()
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

    /**
     * 0 is Resources.ID_NULL, so no layout resource is named.
     */
    @Override
    protected final int getLayoutId()
    {
        return 0;
    }
}
