/*
 * Shows dialog 2 for an item using only its title and image URL. Before that it removes dialog 3
 * and clears earlier info and any pending playback. The other track fields are set to empty
 * strings, so values from an earlier track do not show.
 */
package com.mivorio.dev553226.app520222;

final class PlayTrackTask implements Runnable
{
	final Audio89753 activity;
	final AudioItem item;
	
	PlayTrackTask(Audio89753 audActivity, AudioItem audItem)
	{
		activity = audActivity;
		item = audItem;
	}

	@Override
	public final void run() 
	{
		activity.removeDialog(3);

		Audio89753.resetTrackInfo(activity);

		Audio89753.clearPendingPlayback(activity);

		activity.trackInfoTitle = item.getTitle();
		activity.trackInfoArtist = "";
		activity.trackInfoAlbum = "";
		activity.trackInfoYear = "";
		activity.trackInfoShoutcast = "";
		activity.trackInfoImageUrl = item.getImageUrl();

		Audio89753.refreshControls(activity);
		
		activity.showingTrackInfo = true;
		activity.showDialog(2);
	}
}
