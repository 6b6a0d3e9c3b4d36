/*
 * Each run switches Audio89755's current-time view between shown and hidden; INVISIBLE keeps its
 * layout space, so nothing moves.
 */
package com.mivorio.dev553226.app520222;

import android.view.View;

final class VisibilityToggleTask2 implements Runnable
{
	final Audio89755 activity;

	VisibilityToggleTask2(Audio89755 audActivity){ activity = audActivity; }

	@Override
	public final void run() 
	{
		if(activity.timeCurrentView != null)
		{
			if(activity.timeVisible)
			{
				activity.timeCurrentView.setVisibility(View.VISIBLE);
			}
			else
			{
				activity.timeCurrentView.setVisibility(View.INVISIBLE);
			}	
			// The flag holds the next run's state, so its first value decides whether the first
			// run shows or hides the view.
			activity.timeVisible = !activity.timeVisible;
		}
	}
}
