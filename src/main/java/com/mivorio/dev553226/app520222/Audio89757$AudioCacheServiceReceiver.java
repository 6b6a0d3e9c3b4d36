/*
 * A broadcast receiver that holds a reference to the Audio89757 activity; its onReceive takes no
 * action on any intent.
 */
package com.mivorio.dev553226.app520222;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio89757$AudioCacheServiceReceiver extends BroadcastReceiver
{
	Audio89757 activity;

	@Override
	public void onReceive(Context context, Intent intent)
	{
	}

}
