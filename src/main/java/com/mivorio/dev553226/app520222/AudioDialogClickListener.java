/*
 * Clears showingTrackInfo when any button of the attached dialog is clicked, whatever the which
 * value is.
 */
package com.mivorio.dev553226.app520222;

import android.content.DialogInterface;

final class AudioDialogClickListener implements DialogInterface.OnClickListener {
	final Audio89755 audio;
	AudioDialogClickListener(Audio89755 audio) {
		this.audio = audio;
	}
	public final void onClick(DialogInterface dialog, int which) {
		audio.showingTrackInfo = false;
	}
}
