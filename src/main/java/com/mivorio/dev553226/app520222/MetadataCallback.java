package com.mivorio.dev553226.app520222;

/**
 * Fills the track-info fields from loaded metadata. When metadata is null, artist, album and year
 * are left empty.
 */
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

        Audio89752.clearTrackInfo(player);

        player.trackInfoTitle = track.c();

        // Assign other fields if metadata was loaded successfully
        if (metadata != null) {
            player.trackInfoArtist = metadata.c();
            player.trackInfoAlbum = metadata.d();
            player.trackInfoYear = metadata.e();
        } else {
            player.trackInfoArtist = "";
            player.trackInfoAlbum = "";
            player.trackInfoYear = "";
        }
        // Shoutcast stays empty on both paths.
        player.trackInfoShoutcast = "";

        player.trackInfoImageUrl = track.d();

        // Update UI
        Audio89752.updateTrackInfoUi(player);

        player.showingTrackInfo = true;
        // Here the views are reset after the UI update, while the runnables reset them before it.
        Audio89752.resetTrackInfoViews(player);
        player.showDialog(2);
    }
}
