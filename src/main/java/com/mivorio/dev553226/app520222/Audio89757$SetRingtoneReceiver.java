/*
 * Listens for the ringtone service's RINGTONE_SET and ERROR broadcasts on behalf of the Audio89757
 * activity; onReceive separates the two actions, and neither branch changes any state.
 */
package com.mivorio.dev553226.app520222;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio89757$SetRingtoneReceiver extends BroadcastReceiver
{
	final Audio89757 activity;

	public Audio89757$SetRingtoneReceiver(Audio89757 audio89757)
	{
		activity = audio89757;
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		final String action = intent.getAction();
		if ("com.mivorio.dev553226.app520222.SetRingtoneService.RINGTONE_SET".equals(action)) {

		} else if ("com.mivorio.dev553226.app520222.SetRingtoneService.ERROR".equals(action)) {
		}
	}
}
