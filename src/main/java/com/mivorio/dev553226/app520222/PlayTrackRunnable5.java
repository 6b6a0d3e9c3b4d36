/*
 * Run with an item and its track info: removes dialog 3, passes both to access$3200, calls
 * access$4600, marks the info dialog showing, shows dialog 2, then hands the item's key to
 * access$4100.
 */
package com.mivorio.dev553226.app520222;

final class PlayTrackRunnable5 implements Runnable {

	final Audio89759 activity;
	final AudioItem item;
	final TrackInfo result;

	PlayTrackRunnable5(Audio89759 activity, AudioItem audioitem, TrackInfo trackinfo) {
		this.activity = activity;
		item = audioitem;
		result = trackinfo;
	}

	@Override
	public final void run() {
		activity.removeDialog(3);
		Audio89759.access$3200(activity, item, result);
		Audio89759.access$4600(activity);
		activity.infoDialogShowing = true;
		activity.showDialog(2);
		Audio89759.access$4100(activity, item.getKey());
	}
}
