/*
 * Clears the player's trackDialogShown flag when the dialog is cancelled, so the flag no longer
 * reports the dialog as shown.
 */
package com.mivorio.dev553226.app520222;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
	final PlayerActivity player;
	
	DialogCancelListener(PlayerActivity player) {
		this.player = player;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		this.player.trackDialogShown = false;
	}
}
