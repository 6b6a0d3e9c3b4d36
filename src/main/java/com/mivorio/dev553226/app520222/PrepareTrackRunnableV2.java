/*
 * Shows a prepared track on the V2 player. It removes dialog 3, applies the given track info,
 * refreshes the track views, marks the track dialog as shown and opens dialog 2, then loads
 * artwork for the item's key.
 */
package com.mivorio.dev553226.app520222;

final class PrepareTrackRunnableV2 implements Runnable {
	final PlayerActivityV2 player;
	final AudioItem item;
	final TrackInfo callback;

	PrepareTrackRunnableV2(PlayerActivityV2 player, AudioItem item, TrackInfo callback) {
		this.player = player;
		this.item = item;
		this.callback = callback;
	}

	@Override
	public final void run() {
		this.player.removeDialog(3);
		PlayerActivityV2.applyTrackInfo(this.player, this.item, this.callback);
		PlayerActivityV2.refreshTrackViews(this.player);
		// The flag is set before showDialog(2), so it already reads true while the dialog is being
		// created.
		this.player.trackDialogShown = true;
		this.player.showDialog(2);
		PlayerActivityV2.loadArtwork(this.player, this.item.getKey());
	}
}
