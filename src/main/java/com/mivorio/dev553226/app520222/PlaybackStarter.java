/*
 * Runnable that removes dialog 3 and hands the item and track info to Audio89590's helpers. It
 * then sets dialogShowing before showing dialog 2, and finally passes the item's title on.
 */
package com.mivorio.dev553226.app520222;

final class PlaybackStarter implements Runnable
{
    PlaybackStarter(Audio89590 audio89590, AudioItem audioitem, TrackInfo trackinfo)
    {
        audio = audio89590;
        item = audioitem;
        trackInfo = trackinfo;
    }

    public final void run()
    {
        audio.removeDialog(3);
        Audio89590.access$3200(audio, item, trackInfo);
        Audio89590.access$4600(audio);
        audio.dialogShowing = true;
        audio.showDialog(2);
        Audio89590.access$4100(audio, item.getTitle());
    }

    final Audio89590 audio;
    final AudioItem item;
    final TrackInfo trackInfo;
}
