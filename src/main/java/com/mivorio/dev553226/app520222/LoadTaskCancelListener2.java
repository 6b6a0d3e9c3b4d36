/*
 * On cancel of the loading dialog, stops the running trackInfoLoader, resets the activity's
 * track-info views and data, and removes dialog 3.
 */
package com.mivorio.dev553226.app520222;

import android.content.DialogInterface;

final class LoadTaskCancelListener2 implements DialogInterface.OnCancelListener {
    private final Audio89751 player;

    LoadTaskCancelListener2(Audio89751 player) {
        this.player = player;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // With no loader set, nothing is cancelled, reset or removed here.
        if (player.trackInfoLoader != null) {
            player.trackInfoLoader.cancel(true);
            Audio89751.resetTrackInfoViews(player);
            Audio89751.clearTrackInfo(player);
            player.removeDialog(3);
        }
    }
}
