/*
 * Broadcast receiver type with a field for the audio activity; its onReceive takes no action on
 * any broadcast it receives.
 */
package com.mivorio.dev553226.app520222;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio89755$AudioCacheServiceReceiver extends BroadcastReceiver {

    Audio89755 activity;

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
