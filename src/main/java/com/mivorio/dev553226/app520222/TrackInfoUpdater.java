/*
 * Fills the info fields from the AudioItem alone, without metadata, after removing dialog 3, then
 * shows dialog 2.
 */
package com.mivorio.dev553226.app520222;

final class TrackInfoUpdater implements Runnable
{
	final AudioItem item;
	final Audio89767 activity;
	
	TrackInfoUpdater(Audio89767 act, AudioItem item) {
		this.activity = act;
		this.item = item;
	}

	@Override
	public final void run() {
		activity.removeDialog(3);
		Audio89767.access$5000(activity);
		Audio89767.access$5300(activity);
		final AudioItem info = this.item;
		activity.infoTitle = info.getTitle();
		// These fields are blanked so that values from an earlier item do not carry over.
		activity.infoArtist = "";
		activity.infoAlbum = "";
		activity.infoYear = "";
		activity.infoGenre = "";
		activity.infoDescription = info.getDescription();
		Audio89767.access$4600(activity);
		activity.infoDialogShowing = true;
		activity.showDialog(2);
	}
}
