/*
 * Receives the metadata loaded for one track and shows it: removes dialog 3, resets the track-info
 * fields, fills title and description from the track and artist, album and year from the metadata,
 * refreshes the views and opens dialog 2.
 */
package com.mivorio.dev553226.app520222;

final class MetadataCallback implements MetadataListener2 {
    final AudioItem track;
    final Audio89752 player;

    MetadataCallback(Audio89752 player, AudioItem track) {
        this.player = player;
        this.track = track;
    }

    @Override
    public final void onMetadataLoaded(TrackMetadata metadata) {
        player.removeDialog(3);

        // Run before the assignments below, so its effect on these fields is overwritten by them.
        player.clearTrackInfo();

        player.trackInfoTitle = track.getTitle();

        // Assign other fields if metadata was loaded successfully
        if (metadata != null) {
            player.trackInfoArtist = metadata.getArtist();
            player.trackInfoAlbum = metadata.getAlbum();
            player.trackInfoYear = metadata.getYear();
        } else {
            // Null metadata still opens the dialog, with the track's title and description and the
            // other fields empty.
            player.trackInfoArtist = "";
            player.trackInfoAlbum = "";
            player.trackInfoYear = "";
        }
        // The shoutcast field is emptied in both cases.
        player.trackInfoShoutcast = "";

        player.trackInfoDescription = track.getDescription();

        // Update UI
        player.updateTrackInfoUi();

        // Set before showDialog so the dialog's cancel and click listeners have a true flag to
        // clear.
        player.showingTrackInfo = true;
        player.showDialog(2);
    }
}
