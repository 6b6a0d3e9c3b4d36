/*
 * Clears the player's trackDialogShown flag when the dialog's button is clicked, whichever button
 * it is.
 */
package com.mivorio.dev553226.app520222;

import android.content.DialogInterface;

final class DialogOkListener implements DialogInterface.OnClickListener {
	final PlayerActivity player;
	
	DialogOkListener(PlayerActivity player) {
		this.player = player;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.player.trackDialogShown = false;
	}
}
