/*
 * Passes one track's TrackInfo to the activity's showTrackInfo and records the URL of certain
 * playback errors in lastBadHtml.
 */
package com.mivorio.dev553226.app520222;

final class PlayerListener implements PlaybackListener {
    final AudioItem track;
    final Audio89752 player;

    PlayerListener(Audio89752 player, AudioItem track) {
        this.player = player;
        this.track = track;
    }

    @Override
    public final void onTrackInfo(final TrackInfo trackInfo) {
        this.player.showTrackInfo(this.track, trackInfo);
    }

    @Override
    public final void onError(final String errorUrl, final int errorCode) {
        String errorMessage = "onError: " + errorCode + " for: " + errorUrl;
        // Codes -1 and -3 store the failing URL in lastBadHtml; any other code changes nothing,
        // and errorMessage is not used.
        switch (errorCode) {
            case -1:
            case -3:
                this.player.lastBadHtml = errorUrl;
                break;
        }
    }
}
