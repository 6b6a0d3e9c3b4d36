/*
 * Passes track info for one AudioItem on to the activity through access$3700 and records the file
 * path for certain playback errors.
 */
package com.mivorio.dev553226.app520222;

final class CacheDownloadListener implements PlaybackListener
{
	final AudioItem item;
	final Audio89768 activity;
	
	CacheDownloadListener(Audio89768 act, AudioItem item) {
		this.activity = act;
		this.item = item;
	}
	
	@Override
	public final void onTrackInfo(TrackInfo info) {
		Audio89768.access$3700(activity, item, info);
	}

	@Override
	public final void onError(String filePath, int errorType) {
		String errorStr = "onError: " + errorType + " for: " + filePath;
		// Only types -3 and -1 store the path; any other type leaves failedTrackPath unchanged.
		switch (errorType) {
		case -3:
		case -1:
			// Remember the path of the track that failed
			{
				activity.failedTrackPath = filePath;
			}
			break;
		}
	}
}
