/*
 * Seeks the playback service when the user drags the Audio89757 seek bar and formats the new
 * position for the time label.
 */
package com.mivorio.dev553226.app520222;

import android.widget.SeekBar;

final class AudioSeekBarListenerB implements
		SeekBar.OnSeekBarChangeListener {
	final Audio89757 audio;
	AudioSeekBarListenerB(Audio89757 audio) {
		this.audio = audio;
	}
	public final void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
	    // Only user-initiated changes with a bound service act. Programmatic setProgress calls
	    // pass fromUser false and change nothing here.
	    if (fromUser && audio.audioService != null) {
	    	if (audio.isPlayingPlaylist()) {
	    		audio.audioService.seekTo(progress);
	    	}
	    	audio.setTimeCurrent(TimeFormatter.format(progress));
	    }
	}

	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
