/*
 * Opens dialog 2 for an item without fetched metadata. Dialog 3 and the info task are dropped
 * first, and only the item's title and image URL are filled in.
 */
package com.mivorio.dev553226.app520222;

final class AudioPrepareRunnable implements Runnable {
	final Audio89756 audio;
	final AudioItem item;
	AudioPrepareRunnable(Audio89756 audio, AudioItem item) {
		this.audio = audio;
		this.item = item;
	}
	public final void run() {
		audio.removeDialog(3);
		audio.clearInfoTask();
		audio.resetTrackInfoDialog();
		audio.trackInfoTitle = item.getTitle();
		// Artist, album, year and shoutcast are blanked so no values from an earlier track are
		// carried into this dialog.
		audio.trackInfoArtist = "";
		audio.trackInfoAlbum = "";
		audio.trackInfoYear = "";
		audio.trackInfoShoutcast = "";
		audio.trackInfoImageUrl = item.getImageUrl();
		audio.setDialogTrackInfo();
		audio.showingTrackInfo = true;
		audio.showDialog(2);
	}
}
