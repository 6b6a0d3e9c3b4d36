/*
 * Works like PlayTrackTask but for Audio89755: the description takes the image URL's place, and
 * clearInfoTask replaces the reset and pending-playback calls.
 */
package com.mivorio.dev553226.app520222;

/**
 * Shows dialog 2 with only title and description, leaving the other track fields empty.
 */
final class PlayTrackTask2 implements Runnable
{
	final Audio89755 activity;
	final AudioItem item;

	PlayTrackTask2(Audio89755 audActivity, AudioItem audItem)
	{
		activity = audActivity;
		item = audItem;
	}

	@Override
	public final void run() 
	{
		activity.removeDialog(3);

		activity.clearInfoTask();

		activity.trackInfoTitle = item.getTitle();
		activity.trackInfoArtist = "";
		activity.trackInfoAlbum = "";
		activity.trackInfoYear = "";
		activity.trackInfoShoutcast = "";
		activity.trackInfoDescription = item.getDescription();

		// All fields are filled before refreshControls and showDialog, so both see the new values.
		activity.refreshControls();

		activity.showingTrackInfo = true;
		activity.showDialog(2);
	}
}
