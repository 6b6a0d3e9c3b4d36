/*
 * Sets the activity's blink view visible or invisible from the shared blinkVisible flag, then
 * flips the flag, so successive runs alternate the two states.
 */
package com.mivorio.dev553226.app520222;

final class BlinkRunnable5 implements Runnable {

	final Audio89759 activity;

	BlinkRunnable5(Audio89759 audio89759) {
		activity = audio89759;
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
