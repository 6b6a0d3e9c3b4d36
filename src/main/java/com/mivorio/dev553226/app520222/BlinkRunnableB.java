/*
 * Makes the Audio89757 time label blink by switching its visibility on each run.
 */
package com.mivorio.dev553226.app520222;

import android.view.View;

final class BlinkRunnableB implements Runnable {
	final Audio89757 audio;
	BlinkRunnableB(Audio89757 audio) {
		this.audio = audio;
	}
	public final void run() {
		// With no view, the flag is not flipped, so blinking resumes from the same state once the
		// view exists.
		if (audio.timeCurrent != null) {
			if (audio.blinkVisible) {
				audio.timeCurrent.setVisibility(View.VISIBLE);
			} else {
				audio.timeCurrent.setVisibility(View.INVISIBLE);
			}
			audio.blinkVisible = !audio.blinkVisible;
		}
	}
}
