/*
 * Shows track dialog 2 on PlayerActivity2 using only the item's own title and duration. It closes
 * dialog 3, clears the loading state, and blanks artist, album, year and genre.
 */
package com.mivorio.dev553226.app520222;

final class ShowTrackInfoRunnable4 implements Runnable {
    final PlayerActivity2 activity;
    final AudioItem item;

    ShowTrackInfoRunnable4(final PlayerActivity2 playerActivity, final AudioItem itemInfo) {
        activity = playerActivity;
        item = itemInfo;
    }

    @Override
    public void run() {
        activity.removeDialog(3);
        // The reset and stopLoading run before the fields are written, so the fields set below are
        // not cleared again.
        activity.resetTrackInfo();
        activity.stopLoading();
        activity.itemTitle = item.getTitle();
        activity.trackArtist = "";
        activity.trackAlbum = "";
        activity.trackYear = "";
        activity.trackGenre = "";
        activity.trackDuration = item.getDuration();
        activity.updatePlayerView();
        // The flag is set before showDialog; the reset listeners clear it when the dialog is
        // dismissed.
        activity.dialogShown = true;
        activity.showDialog(2);
    }
}
