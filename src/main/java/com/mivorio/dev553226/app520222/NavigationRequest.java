package com.mivorio.dev553226.app520222;

import android.app.Activity;
import android.content.Intent;

/**
 * An intent to start, and the activity that starts it.
 */
public final class NavigationRequest
{
    /**
     * Holds a reference to the activity, so the request should not outlive it.
     */
    final Activity activity;
    final Intent intent;

    public NavigationRequest(Activity activity, Intent intent)
    {
        this.activity = activity;
        this.intent = intent;
    }
}
