/*
 * Shows or hides the blink view of Audio89760 according to blinkVisible and then inverts that
 * flag, so each further run reverses the previous one.
 */
package com.mivorio.dev553226.app520222;

final class BlinkRunnableLite implements Runnable {

	final Audio89760 activity;

	BlinkRunnableLite(Audio89760 audio89760) {
		activity = audio89760;
	}

	@Override
	public final void run() {
		if (activity.blinkView != null) {
			if (activity.blinkVisible) {
				activity.blinkView.setVisibility(0);
			} else {
				activity.blinkView.setVisibility(4);
			}
			activity.blinkVisible = !activity.blinkVisible;
		}
	}
}
