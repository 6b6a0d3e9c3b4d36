/*
 * Replaces dialog 3 with dialog 2 filled from the item and its fetched track info. It then passes
 * the item's key to unpinTrackIfFinished.
 */
package com.mivorio.dev553226.app520222;

final class PlayTrackRunnable3 implements Runnable {
	final Audio89756 audio;
	final AudioItem item;
	final TrackInfo track;
	PlayTrackRunnable3(Audio89756 audio, AudioItem item, TrackInfo track) {
		this.audio = audio;
		this.item = item;
		this.track = track;
	}
	public final void run() {
		audio.removeDialog(3);
		// The track info is applied before setDialogTrackInfo so the dialog is built from the new
		// values.
		audio.showTrackInfo(item, track);
		audio.setDialogTrackInfo();
		audio.showingTrackInfo = true;
		audio.showDialog(2);
		audio.unpinTrackIfFinished(item.getKey());
	}
}
