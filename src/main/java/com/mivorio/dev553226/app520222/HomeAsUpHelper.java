/*
 * Works out once whether home-as-up applies and returns that stored answer on every later call.
 */
package com.mivorio.dev553226.app520222;

import android.app.Activity;

public final class HomeAsUpHelper
{

    private boolean useHomeAsUp;
    private boolean resolved;

    public HomeAsUpHelper()
    {
    }

    public final boolean shouldUseHomeAsUp(Activity activity, String s)
    {
        if (!resolved)
        {
            // The answer is false only when the value is "none" and no parent is found.
            useHomeAsUp = !("none".equals(s) && AppUtils.findParent(activity) == null);
            resolved = true;
        }
        return useHomeAsUp;
    }
}
