/*
 * Receives loaded metadata for an item and shows it in the track dialog. The title and image URL
 * come from the item, and name, artist and genre come from the metadata. metaExtra is blanked on
 * every path.
 */
package com.mivorio.dev553226.app520222;

final class TrackInfoLoadedCallback implements MetadataListener2 {
	final PlayerActivity player;
	final AudioItem item;
	
	TrackInfoLoadedCallback(PlayerActivity player, AudioItem item) {
		this.player = player;
		this.item = item;
	}
	
	@Override
	public final void onMetadataLoaded(TrackMetadata metadata) {
		this.player.removeDialog(3);
		PlayerActivity.resetTrackInfo(this.player);
		this.player.trackName = this.item.getTitle();

		// Null metadata produces empty strings instead of nulls, so the dialog still opens with
		// just the item title.
		if (metadata != null) {
			this.player.metaName = metadata.getName();
			this.player.metaArtist = metadata.getArtist();
			this.player.metaGenre = metadata.getGenre();
		} else {
			this.player.metaName = "";
			this.player.metaArtist = "";
			this.player.metaGenre = "";
		}

		this.player.metaExtra = "";
		this.player.artworkUrl = this.item.getImageUrl();

		PlayerActivity.refreshTrackViews(this.player);
		this.player.trackDialogShown = true;
		// Unlike the fallback path, errors are cleared after the views are refreshed, just before
		// the dialog is shown.
		PlayerActivity.clearErrors(this.player);
		this.player.showDialog(2);
	}
	
}
