/*
 * Removes dialog 3, passes the item and its track info to access$3200, shows dialog 2, then calls
 * access$4100 with the item's key.
 */
package com.mivorio.dev553226.app520222;

final class PlaybackStartRunnable implements Runnable
{
	final AudioItem item;
	final Audio89768 activity;
	final TrackInfo track;
	
	PlaybackStartRunnable(Audio89768 act, AudioItem item, TrackInfo track) {
		this.activity = act;
		this.item = item;
		this.track = track;
	}

	@Override
	public final void run() {
		activity.removeDialog(3);
		Audio89768.access$3200(activity, item, track);
		Audio89768.access$4600(activity);
		activity.infoDialogShowing = true;
		activity.showDialog(2);
		Audio89768.access$4100(activity, this.item.getKey());
	}
}
