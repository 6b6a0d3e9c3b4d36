package com.mivorio.dev553226.app520222;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.NavUtils;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;

/**
 * Action-bar and label helpers that every playlist screen shares.
 */
public final class AppUtils
{
    /**
     * The application's label, used where a screen has nothing better to share.
     */
    public static String getLabel(Context context, int themeId)
    {
        // The label comes from the application, so it is the same for every theme and every
        // screen.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * The theme the manifest gives the activity, or the application's theme; 0 if neither is set.
     */
    public static int getThemeId(Activity activity)
    {
        try
        {
            // getThemeResource already falls back to the application's theme when the activity
            // sets none.
            return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // Reached only when the component is not in the manifest.
            return activity.getApplicationInfo().theme;
        }
    }

    public static void setupActionBar(ActionBar actionBar, boolean useLogo, boolean homeAsUp)
    {
        actionBar.setDisplayUseLogoEnabled(useLogo);
        actionBar.setDisplayHomeAsUpEnabled(homeAsUp);
    }

    /**
     * Paints the action bar in the app's accent colour.
     */
    public static void applyTheme(Activity activity, ActionBar actionBar, int themeId)
    {
        // Replaces the theme's bar background on every call; themeId does not change the colour.
        actionBar.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.secondary_color)));
    }

    /**
     * Run from onStart: the bar shows the screen's title again after coming back to it.
     */
    public static void updateActionBar(ActionBar actionBar, int themeId)
    {
        // A screen without an action bar passes null, and nothing is done.
        if (actionBar != null)
        {
            actionBar.setDisplayShowTitleEnabled(true);
        }
    }

    /**
     * Handles the items every screen shares: home (with home-as-up) closes the screen.
     */
    public static boolean handleOptionsItem(Activity activity, MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            // Closes the screen rather than starting the parent, so the back stack decides what
            // shows next.
            activity.finish();
            return true;
        }
        // False lets the screen handle its own items.
        return false;
    }

    /**
     * The parent activity named in the manifest, or null.
     */
    public static String findParent(Activity activity)
    {
        // Null also when no parent is declared, so callers must check.
        return NavUtils.getParentActivityName(activity);
    }
}
