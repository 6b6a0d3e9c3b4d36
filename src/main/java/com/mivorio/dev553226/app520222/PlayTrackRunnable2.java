package com.mivorio.dev553226.app520222;

/**
 * Posted once track info is ready: swaps the loading dialog for the info dialog.
 */
final class PlayTrackRunnable2
    implements Runnable
{

    final Audio89747 screen;
    final AudioItem item;
    final TrackInfo trackData;

    PlayTrackRunnable2(Audio89747 audio89747, AudioItem audioitem, TrackInfo trackinfo)
    {
        screen = audio89747;
        item = audioitem;
        trackData = trackinfo;
    }

    public final void run()
    {
        screen.removeDialog(3);
        screen.setTrackInfo(item, trackData);
        screen.refreshInfoView();
        screen.showingTrackInfo = true;
        screen.showDialog(2);
    }
}
