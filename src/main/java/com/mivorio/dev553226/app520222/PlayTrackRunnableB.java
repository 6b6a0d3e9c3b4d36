/*
 * Swaps dialog 3 for dialog 2 after filling the Audio89757 activity's track-info fields from the
 * item and track.
 */
package com.mivorio.dev553226.app520222;

final class PlayTrackRunnableB implements Runnable {
	final Audio89757 audio;
	final AudioItem item;
	final TrackInfo track;
	PlayTrackRunnableB(Audio89757 audio, AudioItem item, TrackInfo track) {
		this.audio = audio;
		this.item = item;
		this.track = track;
	}
	public final void run() {
		audio.removeDialog(3);
		// Fields are filled before setDialogTrackInfo and showDialog(2) run.
		audio.fillTrackInfo(item, track);
		audio.setDialogTrackInfo();
		audio.showingTrackInfo = true;
		audio.showDialog(2);
	}
}
