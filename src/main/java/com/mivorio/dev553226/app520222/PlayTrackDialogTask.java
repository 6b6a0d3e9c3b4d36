package com.mivorio.dev553226.app520222;

/**
 * Shows dialog 2 filled from a resolved TrackInfo, then starts loading more info for the item.
 */
final class PlayTrackDialogTask implements Runnable
{
	final Audio89755 activity;
	final AudioItem item;
	final TrackInfo result;
	
	PlayTrackDialogTask(Audio89755 audActivity, AudioItem audItem, TrackInfo audResult)
	{
		activity = audActivity;
		item = audItem;
		result = audResult;
	}

	@Override
	public final void run() 
	{
		activity.removeDialog(3);

		Audio89755.applyTrackInfo(activity, item, result);
		
		Audio89755.refreshControls(activity);
		
		activity.showingTrackInfo = true;
		activity.showDialog(2);
		
		// Loading starts after the dialog is shown, so it opens with what is already known.
		Audio89755.loadTrackInfo(activity, item.getId());
	}
}
