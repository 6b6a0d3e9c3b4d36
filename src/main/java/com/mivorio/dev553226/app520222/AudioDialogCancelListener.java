/*
 * Clears showingTrackInfo when the dialog this listener is attached to is cancelled, so the flag
 * no longer reports it as shown.
 */
package com.mivorio.dev553226.app520222;

import android.content.DialogInterface;

final class AudioDialogCancelListener implements DialogInterface.OnCancelListener {
	final Audio89755 audio;
	AudioDialogCancelListener(Audio89755 audio) {
		this.audio = audio;
	}
	public final void onCancel(DialogInterface dialog) {
		audio.showingTrackInfo = false;
	}
}
