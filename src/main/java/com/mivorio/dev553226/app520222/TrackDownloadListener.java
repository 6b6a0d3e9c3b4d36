/*
 * Hands track info for one AudioItem to the activity through access$3700 and stores the file path
 * when certain errors are reported.
 */
package com.mivorio.dev553226.app520222;

final class TrackDownloadListener implements PlaybackListener
{
	final AudioItem item;
	final Audio89767 activity;
	
	TrackDownloadListener(Audio89767 act, AudioItem item) {
		this.activity = act;
		this.item = item;
	}
	
	@Override
	public final void onTrackInfo(TrackInfo info) {
		Audio89767.access$3700(activity, item, info);
	}

	@Override
	public final void onError(String filePath, int errorType) {
		String errorStr = "onError: " + errorType + " for: " + filePath;
		// Error types -3 and -1 both set failedTrackPath; every other type is ignored.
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
