/*
 * On cancel of the loading dialog, stops the running trackInfoLoader, clears the activity's track
 * info and removes dialog 3.
 */
package com.mivorio.dev553226.app520222;

import android.content.DialogInterface;

final class LoadTaskCancelListenerAlt implements DialogInterface.OnCancelListener {
    private final Audio89752 player;

    LoadTaskCancelListenerAlt(Audio89752 player) {
        this.player = player;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // With no loader set, nothing is cancelled, cleared or removed here.
        if (player.trackInfoLoader != null) {
            player.trackInfoLoader.cancel(true);
            player.clearTrackInfo();
            player.removeDialog(3);
        }
    }
}
