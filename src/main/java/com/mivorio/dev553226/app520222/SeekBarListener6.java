/*
 * Turns the user's drags of the seek bar into seeks on the audio service and updates the time
 * label.
 */
package com.mivorio.dev553226.app520222;

import android.widget.SeekBar;

final class SeekBarListener6 implements SeekBar.OnSeekBarChangeListener
{
	final Audio89768 activity;
	
	SeekBarListener6(Audio89768 act) {
		this.activity = act;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Changes made by code are ignored; if canSeek is false the label still updates and only
		// the seek is skipped.
		if (fromUser && activity.audioService != null) {
			if (activity.canSeek()) {
				activity.audioService.seekTo(progress);
			}
			activity.setTimeText(Audio89768.access$3000(progress));
		}
	}
	
	@Override
	public final void onStartTrackingTouch(SeekBar arg0) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar arg0) {
	}
}
