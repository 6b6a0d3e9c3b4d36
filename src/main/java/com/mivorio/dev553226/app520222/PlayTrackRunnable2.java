package com.mivorio.dev553226.app520222;

/**
 * Posted once track info is ready: swaps the loading dialog for the info dialog, then starts
 * playback.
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
        Audio89747.applyTrackInfo(screen, item, trackData);
        Audio89747.refreshInfoView(screen);
        screen.infoDialogShown = true;
        screen.showDialog(2);
        // Playback starts after the info dialog is shown, keyed by the item's key.
        Audio89747.playTrack(screen, item.getKey());
    }
}
