/*
 * Acts only on user drags of the seek bar: seeks the player when the activity allows seeking and
 * updates the position text either way; programmatic changes and touch start or stop are ignored.
 */
package com.mivorio.dev553226.app520222;

import android.widget.SeekBar;

final class SeekBarListener3 implements SeekBar.OnSeekBarChangeListener {

	final Audio89759 activity;

	SeekBarListener3(Audio89759 audio89759) {
		activity = audio89759;
	}

	@Override
	public final void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
		if (fromUser && activity.audioService != null) {
			if (activity.canSeek()) {
				activity.audioService.seekTo(progress);
			}
			activity.setPositionText(Audio89759.access$3000(progress));
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekbar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekbar) {
	}
}
