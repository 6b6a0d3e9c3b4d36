/*
 * Closes dialog 3 and passes the item and its track info to access$3200, then calls access$4600.
 * It marks the info dialog as showing and shows dialog 2. Last, it calls access$4100 with the
 * item's URL.
 */
package com.mivorio.dev553226.app520222;

final class StreamTrackRunnable implements Runnable {
    final Audio89592 audio;
    final AudioItem item;
    final TrackInfo result;

    StreamTrackRunnable(Audio89592 audio, AudioItem item, TrackInfo result) {
        this.audio = audio;
        this.item = item;
        this.result = result;
    }

    @Override
    public final void run() {
        this.audio.removeDialog(3);
        Audio89592.access$3200(this.audio, this.item, this.result);
        Audio89592.access$4600(this.audio);
        this.audio.infoDialogShowing = true;
        this.audio.showDialog(2);
        Audio89592.access$4100(this.audio, this.item.getUrl());
    }
}
