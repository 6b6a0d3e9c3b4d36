/*
 * Forwards track info for its fixed item to the activity and records the URL of selected playback
 * errors.
 */
package com.mivorio.dev553226.app520222;

final class AudioTrackCallback implements PlaybackListener {
	final Audio89756 audio;
	final AudioItem item;
	AudioTrackCallback(Audio89756 audio, AudioItem item) {
		this.audio = audio;
		this.item = item;
	}
	public final void onTrackInfo(TrackInfo track) {
		audio.postTrackInfo(item, track);
	}
	public final void onError(String url, int error) {
      	String msg = "onError: " + error + " for: " + url;
		// Only codes -3 and -1 store the failing URL in lastBadHtml; other codes leave it
		// unchanged.
		switch(error) {
		case -3:
		case -1:
			audio.lastBadHtml = url;
			break;
		default:
			break;
		}
	}
}
