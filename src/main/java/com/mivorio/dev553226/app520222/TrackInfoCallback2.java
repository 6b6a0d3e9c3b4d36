/*
 * Fills Audio89753's track info from loaded metadata and shows dialog 2. Title and image URL
 * always come from the item. Artist, album and year come from the metadata, or stay empty when it
 * is null. Shoutcast is always empty.
 */
package com.mivorio.dev553226.app520222;

final class TrackInfoCallback2 implements MetadataListener2
{
	final Audio89753 activity;
	final AudioItem item;
	
	TrackInfoCallback2(Audio89753 audActivity, AudioItem audItem)
	{
		activity = audActivity;
		item = audItem;
	}

	@Override
	public final void onMetadataLoaded(TrackMetadata metadata)
	{
		activity.removeDialog(3);
		
		Audio89753.resetTrackInfo(activity);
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
		activity.trackInfoImageUrl = item.getImageUrl();
			
		Audio89753.refreshControls(activity);
		
		// The flag is set and pending playback cleared before dialog 2 opens.
		activity.showingTrackInfo = true;

		Audio89753.clearPendingPlayback(activity);
		activity.showDialog(2);
	}
}
