/*
 * Scrolls the view to the activity's infoScrollY, which is read when the runnable runs, not when
 * it is constructed.
 */
package com.mivorio.dev553226.app520222;

import android.widget.ScrollView;

final class CacheScrollRunnable implements Runnable
{
	final Audio89768 activity;
	final ScrollView view;
	
	CacheScrollRunnable(Audio89768 act, ScrollView view) {
		this.activity = act;
		this.view = view;
	}

	@Override
	public final void run() {
		view.scrollTo(0, activity.infoScrollY);
	}
}
