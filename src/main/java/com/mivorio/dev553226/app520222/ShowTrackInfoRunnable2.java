/*
 * Shows dialog 2 with only the item's title and description, with artist, album, year and comment
 * blanked, after removing dialog 3 and calling access$5000 and access$5300.
 */
package com.mivorio.dev553226.app520222;

final class ShowTrackInfoRunnable2 implements Runnable {

	final Audio89759 activity;
	final AudioItem item;

	ShowTrackInfoRunnable2(Audio89759 audio89759, AudioItem audioitem) {
		activity = audio89759;
		item = audioitem;
	}

	@Override
	public final void run() {
		activity.removeDialog(3);
		Audio89759.access$5000(activity);
		Audio89759.access$5300(activity);
		activity.infoTitle = item.getTitle();
		activity.infoArtist = "";
		activity.infoAlbum = "";
		activity.infoYear = "";
		activity.infoComment = "";
		activity.infoDescription = item.getDescription();
		Audio89759.access$4600(activity);
		activity.infoDialogShowing = true;
		activity.showDialog(2);
	}
}
