/*
 * Toggles the current-time view's visibility on each run, so repeated runs make it blink.
 */
package com.mivorio.dev553226.app520222;

import android.view.View;

final class BlinkRunnable3 implements Runnable {
	final Audio89756 audio;
	BlinkRunnable3(Audio89756 audio) {
		this.audio = audio;
	}
	public final void run() {
		if (audio.timeCurrentView != null) {
			// blinkVisible holds the state this run applies, then flips for the next run. For
			// example, true gives VISIBLE and leaves false.
			if (audio.blinkVisible) {
				audio.timeCurrentView.setVisibility(View.VISIBLE);
			} else {
				audio.timeCurrentView.setVisibility(View.INVISIBLE);
			}
			audio.blinkVisible = !audio.blinkVisible;
		}
	}
}
