/*
 * Scrolls the given ScrollView to the vertical offset saved in the owner's trackInfoScrollY, with
 * a horizontal offset of 0.
 */
package com.mivorio.dev553226.app520222;

import android.widget.ScrollView;

final class ScrollToBottomRunnable2 implements Runnable {
	final Audio89755 owner;
	final ScrollView scrollView;
	ScrollToBottomRunnable2(Audio89755 owner, ScrollView scrollView) {
		this.owner = owner;
		this.scrollView = scrollView;
	}
	public final void run() {
		scrollView.scrollTo(0, owner.trackInfoScrollY);
    }
}
