/*
 * Removes dialog 3 and shows a long toast with the unable_to_get_track_info string.
 */
package com.mivorio.dev553226.app520222;

import android.widget.Toast;

final class TrackInfoErrorRunnable2 implements Runnable {
	final PlayerActivity player;
	
	TrackInfoErrorRunnable2(PlayerActivity player) {
		this.player = player;
	}
	
	@Override
	public final void run() {
		this.player.removeDialog(3);
		Toast.makeText(this.player, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
	}
}
