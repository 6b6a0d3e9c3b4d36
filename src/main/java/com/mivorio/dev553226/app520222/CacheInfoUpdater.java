/*
 * Removes dialog 3 and shows dialog 2 for an AudioItem with no loaded metadata, filling the info
 * fields from the item alone.
 */
package com.mivorio.dev553226.app520222;

final class CacheInfoUpdater implements Runnable
{
	final AudioItem item;
	final Audio89768 activity;
	
	CacheInfoUpdater(Audio89768 act, AudioItem item) {
		this.activity = act;
		this.item = item;
	}
	
	@Override
	public final void run() {
		activity.removeDialog(3);
		Audio89768.access$5000(activity);
		Audio89768.access$5300(activity);
		final AudioItem info2 = this.item;
		activity.infoTitle = info2.getTitle();
		// The other fields are blanked so that values left over from an earlier item are not
		// shown.
		activity.infoArtist = "";
		activity.infoAlbum = "";
		activity.infoYear = "";
		activity.infoGenre = "";
		activity.infoDescription = info2.getDescription();
		Audio89768.access$4600(activity);
		activity.infoDialogShowing = true;
		activity.showDialog(2);
	}
}
