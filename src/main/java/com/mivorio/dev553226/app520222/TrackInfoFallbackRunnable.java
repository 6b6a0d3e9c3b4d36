/*
 * Fills the track dialog from the audio item alone when no metadata is used. It removes dialog 3,
 * resets track info and errors, takes the title and image URL from the item, blanks the four
 * metadata fields, refreshes the views and shows dialog 2.
 */
package com.mivorio.dev553226.app520222;

final class TrackInfoFallbackRunnable implements Runnable {
	final PlayerActivity player;
	final AudioItem item;
	
	TrackInfoFallbackRunnable(PlayerActivity player, AudioItem item) {
		this.player = player;
		this.item = item;
	}
	
	@Override
	public final void run() {
		this.player.removeDialog(3);
		PlayerActivity.resetTrackInfo(this.player);
		PlayerActivity.clearErrors(this.player);

		this.player.trackName = this.item.getTitle();
		this.player.metaName = "";
		this.player.metaArtist = "";
		this.player.metaGenre = "";
		this.player.metaExtra = "";
		this.player.artworkUrl = this.item.getImageUrl();
		PlayerActivity.refreshTrackViews(this.player);
		// The flag is set before showDialog(2), and the OK and cancel listeners clear it again.
		this.player.trackDialogShown = true;
		this.player.showDialog(2);
	}
}
