/*
 * Shows a prepared track. It removes dialog 3, applies the given track info, refreshes the track
 * views, marks the track dialog as shown and opens dialog 2, then loads artwork for the item's
 * key.
 */
package com.mivorio.dev553226.app520222;

final class PrepareTrackRunnable implements Runnable {
	final PlayerActivity player;
	final AudioItem item;
	final TrackInfo callback;

	PrepareTrackRunnable(PlayerActivity player, AudioItem item, TrackInfo callback) {
		this.player = player;
		this.item = item;
		this.callback = callback;
	}

	@Override
	public final void run() {
		this.player.removeDialog(3);
		PlayerActivity.applyTrackInfo(this.player, this.item, this.callback);
		PlayerActivity.refreshTrackViews(this.player);
		// The flag is set before showDialog(2), and the OK and cancel listeners reset it
		// afterwards.
		this.player.trackDialogShown = true;
		this.player.showDialog(2);
		PlayerActivity.loadArtwork(this.player, this.item.getKey());
	}
}
