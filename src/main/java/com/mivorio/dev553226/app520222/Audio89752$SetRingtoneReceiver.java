/*
 * Receives the ringtone service's RINGTONE_SET and ERROR broadcasts, which the activity registers
 * in onStart; neither action changes anything on screen.
 */
package com.mivorio.dev553226.app520222;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio89752$SetRingtoneReceiver extends BroadcastReceiver {
    final Audio89752 activity;
    
    public Audio89752$SetRingtoneReceiver(Audio89752 audioActivity) {
	      activity = audioActivity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
	String action = intent.getAction();
	if ("com.mivorio.dev553226.app520222.SetRingtoneService.RINGTONE_SET".equals(action)) {
	} else if ("com.mivorio.dev553226.app520222.SetRingtoneService.ERROR".equals(action)) {
	}
    }
}
