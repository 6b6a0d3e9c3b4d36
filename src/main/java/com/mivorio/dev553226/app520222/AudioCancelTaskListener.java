/*
 * Cancels the running info task when the dialog is cancelled. The task is stopped with
 * interruption allowed, its reference is cleared, and dialog 3 is removed.
 */
package com.mivorio.dev553226.app520222;

import android.content.DialogInterface;

final class AudioCancelTaskListener implements DialogInterface.OnCancelListener {
	final Audio89755 audio;
	AudioCancelTaskListener(Audio89755 audio) {
		this.audio = audio;
	}
	public final void onCancel(DialogInterface dialog) {
		if (audio.infoTask != null) {
			audio.infoTask.cancel(true);
			audio.clearInfoTask();
			audio.removeDialog(3);
		}
	}
}
