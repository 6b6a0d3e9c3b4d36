/*
 * Swaps dialog 3 for dialog 2 and sets the track info before refreshControls, so the controls read
 * the new values.
 */
package com.mivorio.dev553226.app520222;

/**
 * Shows dialog 2 filled from a resolved TrackInfo.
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

		activity.setTrackInfo(item, result);
		
		activity.refreshControls();
		
		// The flag is true while dialog 2 is open; the cancel and dismiss listeners clear it
		// again.
		activity.showingTrackInfo = true;
		activity.showDialog(2);
	}
}
