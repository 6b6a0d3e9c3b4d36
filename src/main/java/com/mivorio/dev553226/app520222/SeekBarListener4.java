/*
 * Reacts only to user drags while a player service exists: it seeks the service to the new
 * progress when the player is active, and updates the time text even when it does not seek.
 * Changes made in code are ignored.
 */
package com.mivorio.dev553226.app520222;

import android.widget.SeekBar;

final class SeekBarListener4 implements SeekBar.OnSeekBarChangeListener {
    final Audio89763 player;

    SeekBarListener4(Audio89763 playerActivity22) {
        this.player = playerActivity22;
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
        player.setTimeText(Audio89763.formatTime(prog));
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
