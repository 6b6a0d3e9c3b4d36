package com.mivorio.dev553226.app520222;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Has no constructor setting activity and does nothing on receipt.
 */
public class Audio89752$AudioCacheServiceReceiver extends BroadcastReceiver {
    Audio89752 activity;
    
    @Override
    public void onReceive(Context context, Intent intent) {
	// Cache broadcasts need no handling in this screen.
    }
}
