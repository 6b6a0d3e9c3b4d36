/*
 * Replaces dialog 3 with dialog 2 for an Audio89755, using the item's title and description.
 * Artist, album and year come from the metadata, each empty when the metadata is null.
 */
package com.mivorio.dev553226.app520222;

final class TrackInfoCallback22 implements MetadataListener2
{
	final Audio89755 activity;
	final AudioItem item;

	TrackInfoCallback22(Audio89755 audActivity, AudioItem audItem)
	{
		activity = audActivity;
		item = audItem;
	}

	@Override
	public final void onMetadataLoaded(TrackMetadata metadata)
	{
		activity.removeDialog(3);

		activity.clearInfoTask();
		activity.trackInfoTitle  = item.getTitle();

		if(metadata != null)
		{
			activity.trackInfoArtist = metadata.getArtist();
			activity.trackInfoAlbum = metadata.getAlbum();
			activity.trackInfoYear = metadata.getYear();
		}
		else
		{
			activity.trackInfoArtist = "";
			activity.trackInfoAlbum = "";
			activity.trackInfoYear = "";
		}

		activity.trackInfoShoutcast = "";
		activity.trackInfoDescription = item.getDescription();

		// refreshControls runs only after every field is set, so it shows the complete info.
		activity.refreshControls();

		activity.showingTrackInfo = true;
		activity.showDialog(2);
	}
}
