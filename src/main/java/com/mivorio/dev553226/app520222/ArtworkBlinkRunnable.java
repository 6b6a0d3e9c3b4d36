/*
 * Toggles the player's artwork view between visible and invisible on each run, flipping the shared
 * artworkVisible flag so that the next run applies the opposite state.
 */
package com.mivorio.dev553226.app520222;

import android.view.View;

final class ArtworkBlinkRunnable implements Runnable {
	final PlayerActivity player;
	
	ArtworkBlinkRunnable(PlayerActivity player) {
		this.player = player;
	}
	
	@Override
	public final void run() {
		if (this.player.artworkView == null) return;
		// The view takes the flag's value from before this run. A true flag shows the artwork and
		// then becomes false.
		if (this.player.artworkVisible) {
			this.player.artworkView.setVisibility(View.VISIBLE);
		} else {
			this.player.artworkView.setVisibility(View.INVISIBLE);
		}
		this.player.artworkVisible = !this.player.artworkVisible;
	}
}
