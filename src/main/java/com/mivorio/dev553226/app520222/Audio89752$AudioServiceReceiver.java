/*
 * Mirrors playback-service broadcasts onto the activity's controls, but only while the activity's
 * playlist is the one the service is playing. A state change updates the play/pause buttons, seek
 * bar, time blink and title, then redraws the list. A position change moves the seek bar and the
 * current-time label. Now-playing text and error broadcasts replace the title. The receiver reads
 * and writes the activity's package-visible fields directly, so it relies on them being
 * null-checked where views may not exist yet.
 */
package com.mivorio.dev553226.app520222;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

public class Audio89752$AudioServiceReceiver extends BroadcastReceiver {
    /**
     * Screen whose fields and views are updated; fixed by the constructor.
     */
    final Audio89752 activity;
    
    public Audio89752$AudioServiceReceiver(Audio89752 audioActivity) {
	      activity = audioActivity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
	final Audio89752 audioActivity = this.activity;
	String action = intent.getAction();
	// Broadcasts about some other playlist are dropped, so this screen never shows a track it does
	// not own.
	if (!audioActivity.isPlayingPlaylist()) {
	 return;
	}
	if ("com.mivorio.dev553226.app520222.broadcast.STATE_CHANGED".equals(action)) {
	String stateName = intent.getStringExtra("com.mivorio.dev553226.app520222.extra.STATE");
	intent.getIntExtra("com.mivorio.dev553226.app520222.extra.PLAYER_TYPE", 0);
	// valueOf throws if the extra is missing or is not a PlaybackState constant name.
	PlaybackState playerState = PlaybackState.valueOf(stateName);
	switch (playerState) {
	// A new track is starting: the title comes from the service, and the seek bar and time restart
	// at zero.
	case Preparing:
	if (audioActivity.audioService != null) {
	audioActivity.setTrackTitle(audioActivity.audioService.getNowPlayingText());
	}
	audioActivity.updatePlayPauseButtons(true);
	audioActivity.stopTimeBlink();
	if (audioActivity.seekBar != null) {
	audioActivity.seekBar.setProgress(0);
	}
	audioActivity.setCurrentTime("0:00");
	break;
	case Stopped:
	audioActivity.resetSeekBar();
	audioActivity.updatePlayPauseButtons(false);
	audioActivity.stopTimeBlink();
	// On stop the title is blanked, except when it already shows the no_track text, which is kept.
	if (audioActivity.statusText != null && !audioActivity.statusText.equals(audioActivity.getString(R.string.no_track))) {
	audioActivity.setTrackTitle("");
	}
	break;
	case Playing:
	audioActivity.updateSeekBar();
	audioActivity.updatePlayPauseButtons(true);
	audioActivity.stopTimeBlink();
	break;
	case Paused:
	audioActivity.updatePlayPauseButtons(false);
	// While paused the current time blinks; every other state stops the blink.
	audioActivity.startTimeBlink();
	break;
	default:
	}
	// Any state change redraws the rows, so they can reflect the new state.
	BaseAdapter listAdapter = (BaseAdapter)audioActivity.getListAdapter();
	if (listAdapter != null) {
	listAdapter.notifyDataSetChanged();
	}
	} else if ("com.mivorio.dev553226.app520222.broadcast.POSITION_CHANGED".equals(action)) {
	if (audioActivity.seekBar != null) {
	final int position = intent.getIntExtra("com.mivorio.dev553226.app520222.extra.SEEK_POSITION", 0);
	// The same position value drives both the seek bar progress and the formatted time label.
	audioActivity.seekBar.setProgress(position);
	audioActivity.setCurrentTime(TimeFormatter.format(position));
	}
	} else if ("com.mivorio.dev553226.app520222.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(action)) {
	String nowPlaying = intent.getStringExtra("com.mivorio.dev553226.app520222.extra.NOW_PLAYING_TEXT");
	// Missing or empty text falls back to no_track. Real text is replaced by an empty title when
	// the service is stopped and the title is not already no_track, so a stopped player shows a
	// blank title.
	if (nowPlaying == null || nowPlaying.length() == 0) {
	nowPlaying = audioActivity.getString(R.string.no_track);
	} else if (audioActivity.audioService != null && audioActivity.audioService.getState() == PlaybackState.Stopped && audioActivity.statusText != null && !audioActivity.statusText.equals(audioActivity.getString(R.string.no_track))) {
	nowPlaying = "";
	}
	audioActivity.setTrackTitle(nowPlaying);
	} else if ("com.mivorio.dev553226.app520222.broadcast.TRACK_CHANGED".equals(action)) {
	} else if ("com.mivorio.dev553226.app520222.broadcast.ERROR".equals(action)) {
	String errorMessage = intent.getStringExtra("com.mivorio.dev553226.app520222.extra.ERROR_MESSAGE");
	// A broadcast without a message leaves the title unchanged.
	if (errorMessage != null) {
	audioActivity.setTrackTitle(errorMessage);
	}
	}
    }
}
