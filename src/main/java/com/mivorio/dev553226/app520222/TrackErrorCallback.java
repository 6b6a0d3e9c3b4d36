/*
 * Forwards track info for its item to the player. For error codes -1 and -3 it stores the message
 * in lastError; any other code leaves lastError unchanged.
 */
package com.mivorio.dev553226.app520222;

final class TrackErrorCallback implements PlaybackListener {
	final PlayerActivity player;
	final AudioItem item;
	
	TrackErrorCallback(PlayerActivity player, AudioItem item) {
		this.player = player;
		this.item = item;
	}
	
	@Override
	public final void onTrackInfo(TrackInfo trackInfo) {
		PlayerActivity.handleTrackInfo(this.player, this.item, trackInfo);
	}

	@Override
	public final void onError(String message, int code) {
		String logMessage = "onError: " + code + " for: " + message;
		switch (code) {
		case -3:
		case -1:
			this.player.lastError = message;
			break;
		}
	}

}
