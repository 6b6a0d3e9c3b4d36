/*
 * Copies loaded metadata for an AudioItem into the activity's info fields, then removes dialog 3
 * and shows dialog 2.
 */
package com.mivorio.dev553226.app520222;

final class CacheInfoCallback implements MetadataListener2
{
	final AudioItem item;
	final Audio89768 activity;
	
	CacheInfoCallback(Audio89768 act, AudioItem item) {
		this.activity = act;
		this.item = item;
	}
	
	@Override
	public final void onMetadataLoaded(TrackMetadata info) {
		activity.removeDialog(3);
		Audio89768.access$5000(activity);
		final AudioItem info2 = this.item;
		activity.infoTitle = info2.getTitle();
		// Null metadata still opens the dialog, with artist, album and year set to empty strings;
		// title and description always come from the item.
		if (info != null) {
			activity.infoArtist = info.getArtist();
			activity.infoAlbum = info.getAlbum();
			activity.infoYear = info.getYear();
		} else {
			activity.infoArtist = "";
			activity.infoAlbum = "";
			activity.infoYear = "";
		}
		
		// Genre is cleared whatever metadata arrived.
		activity.infoGenre = "";
		activity.infoDescription = info2.getDescription();
		Audio89768.access$4600(activity);
		activity.infoDialogShowing = true;
		Audio89768.access$5300(activity);
		activity.showDialog(2);
	}
}
