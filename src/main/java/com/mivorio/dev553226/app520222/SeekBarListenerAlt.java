/*
 * Reacts only to user drags while a player service exists: it seeks the service to the new
 * progress when the player is active, and updates the time text even when it does not seek.
 * Changes made in code are ignored.
 */
package com.mivorio.dev553226.app520222;

import android.widget.SeekBar;

final class SeekBarListenerAlt implements SeekBar.OnSeekBarChangeListener {
    final Audio89764 player;

    SeekBarListenerAlt(Audio89764 playerActivity33) {
        this.player = playerActivity33;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int prog, boolean fromUser) {
        if (!fromUser || player.playerService == null) {
            return;
        }
        if (player.isPlayerActive()) {
            player.playerService.seekTo(prog);
        }
        player.setTimeText(Audio89764.formatTime(prog));
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
