package com.mivorio.dev553226.app520222;

import android.app.Activity;
import android.view.View;

/**
 * What an ad network reports back to when it cannot serve: the host moves on to the next
 * fallback network.
 */
public interface AdCallback
{
    /**
     * Puts the fallback order back to its first network.
     */
    void resetFallbackIndex();

    void getNextFallbackNetwork(Activity activity, View view);
}
