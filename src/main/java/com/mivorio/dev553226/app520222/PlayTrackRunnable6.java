/*
 * Runs once an item's track info is ready. It closes dialog 3, applies the info to
 * PlayerActivity3, shows dialog 2 and then starts downloading the item by id.
 */
package com.mivorio.dev553226.app520222;

final class PlayTrackRunnable6 implements Runnable {
    final PlayerActivity3 activity;
    final TrackInfo info;
    final AudioItem item;

    PlayTrackRunnable6(final PlayerActivity3 playerActivity, final AudioItem itemInfo, final TrackInfo trackInfo) {
        activity = playerActivity;
        item = itemInfo;
        info = trackInfo;
    }

    @Override
    public void run() {
        // done loading track info
        activity.removeDialog(3);
        // The info must be applied before updatePlayerView so the view reflects it.
        activity.applyTrackInfo(item, info);
        activity.updatePlayerView();
        activity.dialogShown = true;
        activity.showDialog(2);
        // The download is requested last, keyed by the item's id.
        activity.startDownload(item.getId());
    }
}
