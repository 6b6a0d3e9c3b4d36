/*
 * Track-info callback for one item: a result is passed to an Audio89758 helper, and errors with
 * code -1 or -3 store the failing string in failedKey; other codes are ignored.
 */
package com.mivorio.dev553226.app520222;

final class TrackResultListener2
    implements PlaybackListener
{

    final AudioItem item;
    final Audio89758 audio;

    TrackResultListener2(Audio89758 audio, AudioItem audioitem)
    {
        this.audio = audio;
        item = audioitem;
    }

    public final void onError(String s, int i)
    {
        String message = (new StringBuilder("onError: ")).append(i).append(" for: ").append(s).toString();
        switch (i)
        {
        default:
            return;

        case -3: 
        case -1: 
            audio.failedKey = s;
            return;
        }
    }

    public final void onTrackInfo(TrackInfo trackinfo)
    {
        Audio89758.access$3700(audio, item, trackinfo);
    }
}
