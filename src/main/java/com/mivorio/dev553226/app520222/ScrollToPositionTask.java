/*
 * Scrolls the given ScrollView to the activity's trackInfoScrollY. The field is read at run time,
 * so a posted task uses the latest value.
 */
package com.mivorio.dev553226.app520222;

import android.widget.ScrollView;

final class ScrollToPositionTask implements Runnable
{
	final Audio89753 activity;
	final ScrollView view;
	
	ScrollToPositionTask(Audio89753 audActivity, ScrollView view)
	{
		activity = audActivity;
		this.view = view;
	}

	@Override
	public final void run() 
	{
		view.scrollTo(0, activity.trackInfoScrollY);
	}
}
