/*
 * Passes playback callbacks for one AudioItem on to an Audio89753. Track info goes to
 * postTrackInfo together with the item. Error codes -3 and -1 store the extra text as lastBadHtml.
 */
package com.mivorio.dev553226.app520222;

final class ItemPlaybackListener implements PlaybackListener
{
	final Audio89753 activity;
	final AudioItem item; 
	
	ItemPlaybackListener(Audio89753 audActivity, AudioItem audItem)
	{
		activity = audActivity;
		item = audItem;
	}

	@Override
	public final void onTrackInfo(TrackInfo result)
	{
		Audio89753.postTrackInfo(activity, item, result);
	}

	@Override
	public final void onError(final String extra, int what)
	{
		String failedContent = "onError: " + what + " for: " + extra;

		// Any other error code changes nothing on the activity.
		switch(what)
		{
		case -3:
		case -1:
			activity.lastBadHtml = extra;
			break;
		default:
			break;
		}
	}
}
