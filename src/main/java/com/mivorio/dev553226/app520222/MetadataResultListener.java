/*
 * Receives the metadata lookup result for one AudioItem, fills PlayerActivity2's track fields from
 * it, and swaps loading dialog 3 for track dialog 2.
 */
package com.mivorio.dev553226.app520222;

final class MetadataResultListener implements MetadataListener2 {
    final PlayerActivity2 activity;
    final AudioItem item;

    MetadataResultListener(final PlayerActivity2 playerActivity, final AudioItem itemInfo) {
        activity = playerActivity;
        item = itemInfo;
    }

    @Override
    public void onMetadataLoaded(final TrackMetadata metadata) {
        // done loading track info
        activity.removeDialog(3);
        // The fields are reset first and then overwritten, so no values from a previous track are
        // left.
        activity.resetTrackInfo();
        activity.itemTitle = item.getTitle();
        // A null result still shows the dialog with artist, album and year blank; genre is always
        // blank, and title and duration always come from the item.
        if (metadata != null) {
            activity.trackArtist = metadata.getArtist();
            activity.trackAlbum = metadata.getAlbum();
            activity.trackYear = metadata.getYear();
        } else {
            activity.trackArtist = "";
            activity.trackAlbum = "";
            activity.trackYear = "";
        }
        activity.trackGenre = "";
        activity.trackDuration = item.getDuration();
        activity.updatePlayerView();
        // The flag is set before dialog 2 is shown; the reset listeners clear it when that dialog
        // is dismissed.
        activity.dialogShown = true;
        activity.stopLoading();
        activity.showDialog(2);
    }
}
