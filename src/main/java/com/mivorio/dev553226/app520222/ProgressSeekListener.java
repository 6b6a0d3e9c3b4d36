/*
 * Turns user drags on the seek bar into seeks on the playback service and keeps the time label in
 * step with the dragged position.
 */
package com.mivorio.dev553226.app520222;

import android.widget.SeekBar;

final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
	final PlayerActivity player;

	ProgressSeekListener(PlayerActivity player) {
		this.player = player;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// setProgress calls report fromUser as false, so position updates made by code never seek
		// back into the service.
		if (!fromUser || this.player.audioService == null) {
			return;
		}

		// While the player is inactive the label still updates, but no seek is sent.
		if (this.player.isActive()) {
			this.player.audioService.seekTo(progress);
		}

		this.player.setTimeText(PlayerActivity.formatTime(progress));
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
