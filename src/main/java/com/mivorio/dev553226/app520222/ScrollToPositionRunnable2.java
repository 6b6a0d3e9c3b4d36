/*
 * Scrolls the given view vertically to the player's scrollPosition with a horizontal offset of 0.
 * The position is read when the runnable runs, not when it is built.
 */
package com.mivorio.dev553226.app520222;

import android.widget.ScrollView;

final class ScrollToPositionRunnable2 implements Runnable {
	final PlayerActivity player;
	final ScrollView scrollView;
	
	ScrollToPositionRunnable2(PlayerActivity player, ScrollView scrollView) {
		this.player = player;
		this.scrollView = scrollView;
	}
	
	@Override
	public final void run() {
		this.scrollView.scrollTo(0, this.player.scrollPosition);
	}
}
