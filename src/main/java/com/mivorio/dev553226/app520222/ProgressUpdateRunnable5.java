/*
 * Copies the service's playback position into the seek bar and time label, rescheduling itself
 * while playback continues.
 */
package com.mivorio.dev553226.app520222;

final class ProgressUpdateRunnable5 implements Runnable {
	final Audio89756 audio;
	ProgressUpdateRunnable5(Audio89756 audio) {
		this.audio = audio;
	}

	public final void run() {
		if (audio.audioService != null) {
			if (audio.seekBar != null) {
		    	int pos = audio.audioService.getCurrentPosition();
		    	// A position of -1 still goes to setProgress, but the label shows a fixed 0:00
		    	// instead of a formatted time.
		    	if (pos != -1) {
		    		audio.seekBar.setProgress(pos);
		    		audio.setCurrentTime(Audio89756.formatTime(pos));  	    		
		    	} else {
		    		audio.seekBar.setProgress(pos);
		    		audio.setCurrentTime("0:00");
		    	}
		    	// keep refreshing while playback runs
		    	if (audio.audioService.isPlaying()) {
		    		// Reposts audio.progressRunnable after 1000 ms only while playing; once
		    		// playback stops, nothing is rescheduled here.
		    		audio.seekBar.postDelayed(audio.progressRunnable, 1000);
		    	}
			} else {
				// With no seek bar yet, updateSeekBar is called instead of writing a position.
				audio.updateSeekBar();
			}
		}		
	}
}
