/*
 * Reacts only to changes the user makes on Audio89760's seek bar while a player service exists,
 * seeking if canSeek allows and showing the new position text in any case; the touch callbacks do
 * nothing.
 */
package com.mivorio.dev553226.app520222;

import android.widget.SeekBar;

final class SeekBarListenerLite implements SeekBar.OnSeekBarChangeListener {

	final Audio89760 activity;

	SeekBarListenerLite(Audio89760 audio89760) {
		activity = audio89760;
	}

	@Override
	public final void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
		if (fromUser && activity.audioService != null) {
			if (activity.canSeek()) {
				activity.audioService.seekTo(progress);
			}
			activity.setPositionText(Audio89760.access$3000(progress));
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekbar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekbar) {
	}
}
