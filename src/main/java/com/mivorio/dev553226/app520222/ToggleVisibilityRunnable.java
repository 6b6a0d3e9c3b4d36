/*
 * Each run shows or hides blinkView depending on blinkShowNext, then inverts the flag for the next
 * run.
 */
package com.mivorio.dev553226.app520222;

final class ToggleVisibilityRunnable implements Runnable
{
	final Audio89768 activity;
	ToggleVisibilityRunnable(Audio89768 audio89768) {
		this.activity = audio89768;
	}

	@Override
	public final void run() {
		if (activity.blinkView != null) {
			if (activity.blinkShowNext) {
				// 0 and 4 are View.VISIBLE and View.INVISIBLE, so the hidden view keeps its layout
				// space.
				activity.blinkView.setVisibility(0);
			} else {
				activity.blinkView.setVisibility(4);
			}
			
			activity.blinkShowNext = !activity.blinkShowNext ? true : false;
		}
	}
}
