/*
 * When its dialog is cancelled, cancels the player's load task, clears errors and track info, and
 * removes dialog 3. If no load task exists, it does nothing.
 */
package com.mivorio.dev553226.app520222;

import android.content.DialogInterface;

final class LoadCancelListener implements DialogInterface.OnCancelListener {
	final PlayerActivity player;
	
	LoadCancelListener(PlayerActivity player) {
		this.player = player;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		if (this.player.loadTask == null) {
			return;
		}
		
		this.player.loadTask.cancel(true);
		PlayerActivity.clearErrors(this.player);
		PlayerActivity.resetTrackInfo(this.player);
		this.player.removeDialog(3);
	}
}
