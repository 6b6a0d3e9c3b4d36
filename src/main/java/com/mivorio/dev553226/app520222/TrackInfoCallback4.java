/*
 * Once metadata for the item has loaded, removes dialog 3, fills the activity's info fields and
 * shows dialog 2.
 */
package com.mivorio.dev553226.app520222;

final class TrackInfoCallback4 implements MetadataListener2
{
	final AudioItem item;
	final Audio89767 activity;
	
	TrackInfoCallback4(Audio89767 act, AudioItem item) {
		this.activity = act;
		this.item = item;
	}

	@Override
	public final void onMetadataLoaded(TrackMetadata metadata) {
		activity.removeDialog(3);
		Audio89767.access$5000(activity);
		final AudioItem info = this.item;
		activity.infoTitle = info.getTitle();
		// If the metadata is null the dialog still opens, with empty artist, album and year; title
		// and description always come from the item.
		if (metadata != null) {
			activity.infoArtist = metadata.getArtist();
			activity.infoAlbum = metadata.getAlbum();
			activity.infoYear = metadata.getYear();
		} else {
			activity.infoArtist = "";
			activity.infoAlbum = "";
			activity.infoYear = "";
		}
		
		// Genre is always set to an empty string.
		activity.infoGenre = "";
		activity.infoDescription = info.getDescription();
		Audio89767.access$4600(activity);
		activity.infoDialogShowing = true;
		Audio89767.access$5300(activity);
		activity.showDialog(2);
	}
}
