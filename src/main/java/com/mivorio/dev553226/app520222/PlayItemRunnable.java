/*
 * Shows the info dialog for one item on Audio89751 once its TrackInfo is known. It removes
 * progress dialog 3, passes the item and TrackInfo to access$3200, then calls access$4600, marks
 * the dialog as shown and opens dialog 2. Last, it hands the item's id to access$4100. Its dialog
 * calls mean it must run on the main thread.
 */
package com.mivorio.dev553226.app520222;

final class PlayItemRunnable implements Runnable
{

    final Audio89751 audio;

    final AudioItem item;

    final TrackInfo callback;

    PlayItemRunnable(Audio89751 audio89751, AudioItem item1, TrackInfo callback1)
    {

        super();
        audio = audio89751;
        item = item1;
        callback = callback1;
    }

    @Override
    public final void run()
    {

        audio.removeDialog(3);
        Audio89751.access$3200(audio, item, callback);
        Audio89751.access$4600(audio);
        audio.infoDialogShown = true;
        audio.showDialog(2);
        Audio89751.access$4100(audio, item.getId());
    }
}
