package com.mivorio.dev553226.app520222;

import android.app.Activity;
import android.app.ListActivity;
import android.graphics.Color;

/**
 * Finishes a screen's look once its views exist.
 */
public final class ThemeManager
{
    /**
     * A list over the screen's background image must stay see-through while it scrolls.
     */
    public static void apply(Activity activity)
    {
        // Only a list screen has a list view to adjust; any other activity is left as it is.
        if (activity instanceof ListActivity)
        {
            ((ListActivity) activity).getListView().setCacheColorHint(Color.TRANSPARENT);
        }
    }
}
