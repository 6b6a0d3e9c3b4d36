package com.mivorio.dev553226.app520222;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Every in-app navigation and every screen's lifecycle passes through here.
 */
public final class ActivityRouter
{
    /**
     * Static entry points only; there is no instance.
     */
    private ActivityRouter()
    {
    }

    /**
     * Called before each navigation; there is nothing to reset yet.
     */
    public static void prepare()
    {
    }

    public static void navigate(Activity activity, NavigationRequest request)
    {
        activity.startActivity(request.intent);
    }

    /**
     * contentLayout is the screen's LinearLayout that holds its list.
     */
    public static void onCreate(Activity activity, LinearLayout contentLayout)
    {
        AdManager.onActivityCreate(activity);
    }

    public static void onStart(Activity activity)
    {
    }

    public static void onRestart()
    {
    }

    public static void onResume(Activity activity)
    {
        // Only creation, resume and pause reach AdManager; the other hooks do nothing yet, so a
        // screen may call them all in order.
        AdManager.onActivityResume(activity);
    }

    public static void onPause(Activity activity)
    {
        AdManager.onActivityPause(activity);
    }

    public static void onStop(Activity activity)
    {
    }

    public static void onDestroy(Activity activity)
    {
    }

    public static void onBackPressed(Activity activity)
    {
    }
}
