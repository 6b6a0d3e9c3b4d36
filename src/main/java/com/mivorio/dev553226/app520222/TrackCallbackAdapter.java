/*
 * Forwards callbacks for one track to the player, passing track info to onInfoLoaded together with
 * that track.
 */
package com.mivorio.dev553226.app520222;

final class TrackCallbackAdapter implements PlaybackListener {
    final Audio89763 player;
    final AudioItem track;

    TrackCallbackAdapter(Audio89763 playerActivity2, AudioItem audioItem) {
        this.player = playerActivity2;
        this.track = audioItem;
    }

    @Override
    public final void onTrackInfo(TrackInfo osInfo) {
        player.onInfoLoaded(track, osInfo);
    }

    @Override
    public final void onError(String fileId, int errCode) {
        String errMsg = "onError: " + errCode + " for: " + fileId;
        // Error codes -3 and -1 store the failing file id as the player's lastError; any other
        // code is ignored.
        switch (errCode) {
            case -3:
                player.lastError = fileId;
                return;
            case -1:
                player.lastError = fileId;
                return;
            default:
                return;
        }
    }
}
