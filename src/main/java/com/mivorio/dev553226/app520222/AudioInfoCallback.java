/*
 * Receives loaded metadata for one item and shows it in dialog 2. Dialog 3 is removed and the info
 * task is cleared first, then the activity's track-info fields are filled.
 */
package com.mivorio.dev553226.app520222;

final class AudioInfoCallback implements MetadataListener2 {
	final Audio89756 audio;
	final AudioItem item;
	AudioInfoCallback(Audio89756 audio, AudioItem item) {
		this.audio = audio;
		this.item = item;
	}
	public final void onMetadataLoaded(TrackMetadata metaInfo) {
		audio.removeDialog(3);
		audio.clearInfoTask();
		audio.trackInfoTitle = item.getTitle();
		// A null result still opens the dialog, with artist, album and year set to empty strings
		// so none of the previous track's values remain.
		if (metaInfo != null) {
			audio.trackInfoArtist = metaInfo.getArtist();
			audio.trackInfoAlbum = metaInfo.getAlbum();
			audio.trackInfoYear = metaInfo.getYear();
		} else {
			audio.trackInfoArtist = "";
			audio.trackInfoAlbum = "";
			audio.trackInfoYear = "";
		}
		// The shoutcast field is always emptied here, and the title and image URL always come from
		// the item rather than the metadata.
		audio.trackInfoShoutcast = "";
		audio.trackInfoImageUrl = item.getImageUrl();
		// All fields are assigned before setDialogTrackInfo and showDialog(2) run.
		audio.setDialogTrackInfo();
		audio.showingTrackInfo = true;
		audio.resetTrackInfoDialog();
		audio.showDialog(2);
	}
}
