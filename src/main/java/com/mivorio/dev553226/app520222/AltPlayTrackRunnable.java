/*
 * Posted once track info for an item is ready on Audio89750. It replaces dialog 3 with the
 * filled-in info dialog 2, sets the info-shown flag, and then starts playing the item by its key.
 */
package com.mivorio.dev553226.app520222;

final class AltPlayTrackRunnable
    implements Runnable
{

    final Audio89750 screen;
    final AudioItem item;
    final TrackInfo trackData;

    AltPlayTrackRunnable(Audio89750 audio89750, AudioItem audioitem, TrackInfo trackinfo)
    {
        screen = audio89750;
        item = audioitem;
        trackData = trackinfo;
    }

    public final void run()
    {
        screen.removeDialog(3);
        Audio89750.applyTrackInfo(screen, item, trackData);
        Audio89750.refreshInfoView(screen);
        screen.infoDialogShown = true;
        screen.showDialog(2);
        Audio89750.playTrack(screen, item.getKey());
    }
}
