/*
 * Receives playback results for one item: track info goes with the item to access$3700, and errors
 * with code -1 or -3 record their source in lastErrorSource, while other codes change nothing.
 */
package com.mivorio.dev553226.app520222;

final class TrackInfoCallback3 implements PlaybackListener {

	final Audio89759 activity;
	final AudioItem item;

	TrackInfoCallback3(Audio89759 audio89759, AudioItem audioitem) {
		activity = audio89759;
		item = audioitem;
	}

	@Override
	public final void onError(String source, int errorCode) {
		String message = (new StringBuilder()).append("onError: ").append(errorCode).append(" for: ").append(source).toString();
		switch (errorCode) {
		default:
			break;
		case -3:
		case -1:
			activity.lastErrorSource = source;
			break;
		}
	}

	@Override
	public final void onTrackInfo(TrackInfo trackinfo) {
		Audio89759.access$3700(activity, item, trackinfo);
	}
}
