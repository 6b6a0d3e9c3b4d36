/*
 * Fills the player's track fields once metadata loading finishes, then shows dialog 2 in place of
 * dialog 3.
 */
package com.mivorio.dev553226.app520222;

final class TagLoadCallback implements MetadataListener2 {
    final Audio89763 player;
    final AudioItem track;

    TagLoadCallback(Audio89763 playerActivity2, AudioItem audioItem) {
        this.player = playerActivity2;
        this.track = audioItem;
    }

    @Override
    public final void onMetadataLoaded(TrackMetadata trackMeta) {
        player.removeDialog(3);
        player.clearTrackFields();
        player.trackTitle = track.getTitle();
        // A null result still shows the dialog, with empty artist, album and genre. The comment is
        // always empty, and the title and file name come from the track, not from the metadata.
        if (trackMeta != null) {
            player.trackArtist = trackMeta.getArtist();
            player.trackAlbum = trackMeta.getAlbum();
            player.trackGenre = trackMeta.getGenre();
        } else {
            player.trackArtist = "";
            player.trackAlbum = "";
            player.trackGenre = "";
        }
        player.trackComment = "";
        player.trackFile = track.getFileName();
        player.updateTrackViews();
        player.loading = true;
        player.hideTrackInfo();
        player.showDialog(2);
    }
}
