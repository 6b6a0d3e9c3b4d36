/*
 * Receives playback results for one Audio89747 item. Track info is passed to the screen with the
 * item, and some errors keep the failing string.
 */
package com.mivorio.dev553226.app520222;

final class TrackLoadCallback
    implements PlaybackListener
{

    final Audio89747 screen;
    final AudioItem item;

    TrackLoadCallback(Audio89747 audio89747, AudioItem audioitem)
    {
        screen = audio89747;
        item = audioitem;
    }

    public final void onError(String s, int i)
    {
        (new StringBuilder("onError: ")).append(i).append(" for: ").append(s).toString();
        // Only codes -3 and -1 keep the url as lastBad7Html; other codes are dropped.
        switch (i)
        {
        case -3:
        case -1:
            screen.lastBad7Html = s;
            break;
        default:
            break;
        }
    }

    public final void onTrackInfo(TrackInfo trackinfo)
    {
        // The item captured at construction decides which track this info belongs to.
        screen.postTrackInfo(item, trackinfo);
    }
}
