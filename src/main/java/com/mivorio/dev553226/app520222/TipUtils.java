package com.mivorio.dev553226.app520222;

import android.app.Activity;
import android.content.res.Configuration;

final class TipUtils
{
    /**
     * A banner hides itself after a while in landscape, where it would take a large share of the
     * short screen; in portrait it stays.
     */
    static boolean shouldAutoHide(Activity activity)
    {
        // Any orientation other than landscape, undefined included, keeps the banner shown.
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
