/*
 * Moves the ScrollView to x 0 and to the activity's current infoScrollY when it runs.
 */
package com.mivorio.dev553226.app520222;

import android.widget.ScrollView;

final class ScrollRunnable3 implements Runnable
{
	final Audio89767 activity;
	final ScrollView view;
	
	ScrollRunnable3(Audio89767 act, ScrollView view) {
		this.activity = act;
		this.view = view;
	}

	@Override
	public final void run() {
		view.scrollTo(0, activity.infoScrollY);
	}
}
