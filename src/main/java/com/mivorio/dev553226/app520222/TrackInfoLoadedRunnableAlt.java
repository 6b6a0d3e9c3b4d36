/*
 * Shows dialog 2 for a track that has no metadata: removes dialog 3, clears the track info, takes
 * title and description from the track, empties artist, album, year and shoutcast, refreshes the
 * views and raises showingTrackInfo.
 */
package com.mivorio.dev553226.app520222;

final class TrackInfoLoadedRunnableAlt implements Runnable {
    final AudioItem track;
    final Audio89752 player;

    TrackInfoLoadedRunnableAlt(Audio89752 player, AudioItem track) {
        this.player = player;
        this.track = track;
    }

    @Override
    public final void run() {
        player.removeDialog(3);

        // Runs before the assignments, so the values set below are the ones that remain.
        player.clearTrackInfo();

        player.trackInfoTitle = track.getTitle();

        // Explicitly clear other fields because we have no metadata
        player.trackInfoArtist = "";
        player.trackInfoAlbum = "";
        player.trackInfoYear = "";
        player.trackInfoShoutcast = "";

        player.trackInfoDescription = track.getDescription();

        // Update UI
        player.updateTrackInfoUi();

        // Raised before showDialog so the dialog's cancel and click listeners have a true flag to
        // clear.
        player.showingTrackInfo = true;
        player.showDialog(2);
    }
}
