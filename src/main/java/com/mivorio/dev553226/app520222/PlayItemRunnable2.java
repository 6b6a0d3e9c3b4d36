/*
 * Runs once an item's track info is ready. It closes dialog 3, applies the info to
 * PlayerActivity2, shows dialog 2 and then starts downloading the item by id.
 */
package com.mivorio.dev553226.app520222;

final class PlayItemRunnable2 implements Runnable {
    final PlayerActivity2 activity;
    final TrackInfo info;
    final AudioItem item;

    PlayItemRunnable2(final PlayerActivity2 playerActivity, final AudioItem itemInfo, final TrackInfo trackInfo) {
        activity = playerActivity;
        item = itemInfo;
        info = trackInfo;
    }

    @Override
    public void run() {
        // done loading track info
        activity.removeDialog(3);
        // The info is applied before updatePlayerView, so the view shows the new values.
        activity.applyTrackInfo(item, info);
        activity.updatePlayerView();
        activity.dialogShown = true;
        activity.showDialog(2);
        // The download starts only after the dialog has been requested.
        activity.startDownload(item.getId());
    }
}
