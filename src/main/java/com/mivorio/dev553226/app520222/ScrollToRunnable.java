/*
 * Scrolls the view to the activity's infoScrollY as read at run time, not at construction, with x
 * fixed at 0.
 */
package com.mivorio.dev553226.app520222;

import android.widget.ScrollView;

final class ScrollToRunnable implements Runnable {

	final Audio89759 activity;
	final ScrollView scrollView;

	ScrollToRunnable(Audio89759 audio89759, ScrollView scrollview) {
		activity = audio89759;
		scrollView = scrollview;
	}

	@Override
	public final void run() {
		scrollView.scrollTo(0, activity.infoScrollY);
	}
}
