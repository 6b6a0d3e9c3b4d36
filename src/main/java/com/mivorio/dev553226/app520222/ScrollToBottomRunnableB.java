/*
 * Restores the given ScrollView to the Audio89756 owner's saved trackInfoScrollY, keeping the
 * horizontal offset at 0.
 */
package com.mivorio.dev553226.app520222;

import android.widget.ScrollView;

final class ScrollToBottomRunnableB implements Runnable {
	final Audio89756 owner;
	final ScrollView scrollView;
	ScrollToBottomRunnableB(Audio89756 owner, ScrollView scrollView) {
		this.owner = owner;
		this.scrollView = scrollView;
	}
	public final void run() {
		scrollView.scrollTo(0, owner.trackInfoScrollY);
    }
}
