/*
 * For Audio89760, drops dialog 3, gives the item and track info to access$3200, calls access$4600,
 * sets infoDialogShowing, shows dialog 2 and finally passes the item's key to access$4100.
 */
package com.mivorio.dev553226.app520222;

final class PlayTrackRunnableLite implements Runnable {

	final Audio89760 activity;
	final AudioItem item;
	final TrackInfo result;

	PlayTrackRunnableLite(Audio89760 audio89760, AudioItem audioitem, TrackInfo trackinfo) {
		activity = audio89760;
		item = audioitem;
		result = trackinfo;
	}

	@Override
	public final void run() {
		activity.removeDialog(3);
		Audio89760.access$3200(activity, item, result);
		Audio89760.access$4600(activity);
		activity.infoDialogShowing = true;
		activity.showDialog(2);
		Audio89760.access$4100(activity, item.getKey());
	}
}
