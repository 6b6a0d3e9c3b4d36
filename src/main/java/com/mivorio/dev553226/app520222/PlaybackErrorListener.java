/*
 * Passes track info for one fixed AudioItem on to PlayerActivity2.handleTrackInfo. On an error it
 * records the reported id in lastError when the code is -3 or -1, and ignores other codes.
 */
package com.mivorio.dev553226.app520222;

final class PlaybackErrorListener implements PlaybackListener {
    final PlayerActivity2 activity;
    final AudioItem item;

    PlaybackErrorListener(final PlayerActivity2 playerActivity, final AudioItem itemInfo) {
        activity = playerActivity;
        item = itemInfo;
    }

    @Override
    public void onTrackInfo(final TrackInfo info) {
        // The item given at construction is passed along, not an item taken from the info.
        activity.handleTrackInfo(item, info);
    }

    @Override
    public void onError(String id, int error) {
        String message = "onError: " + error + " for: " + id;
        switch (error) {
            // Codes -3 and -1 share one branch; lastError is overwritten each time, so it holds
            // only the most recent such id.
            case -3:
            case -1: {
                // remember the id of the failed item
                activity.lastError = id;
                break;
            }
            default:
                break;
        }
    }
}
