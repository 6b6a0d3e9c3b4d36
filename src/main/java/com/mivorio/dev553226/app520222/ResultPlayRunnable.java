/*
 * Shows the info dialog for an item using a track result: removes dialog 3, passes item and result
 * to Audio89758 helpers, marks the dialog shown, displays dialog 2, then passes the item's key on.
 */
package com.mivorio.dev553226.app520222;

final class ResultPlayRunnable
    implements Runnable
{

    final AudioItem item;
    final Audio89758 audio;
    final TrackInfo result;

    ResultPlayRunnable(Audio89758 audio, AudioItem audioitem, TrackInfo trackinfo)
    {
        this.audio = audio;
        item = audioitem;
        result = trackinfo;
    }

    public final void run()
    {
        audio.removeDialog(3);
        Audio89758.access$3200(audio, item, result);
        Audio89758.access$4600(audio);
        audio.infoDialogShown = true;
        audio.showDialog(2);
        Audio89758.access$4100(audio, item.getKey());
    }
}
