/*
 * Turns the audio service's playback broadcasts into updates on the Audio89757 screen: the play
 * and pause buttons, the seek bar, the elapsed time with its pause blinker, and the track title. A
 * broadcast is dropped unless the activity's playlist is the one the service is playing. The
 * receiver works directly on the activity's package-visible fields. Any of the views those fields
 * hold may be null, so each use is guarded or the view is looked up again. State changes end by
 * redrawing the list rows through the adapter.
 */
package com.mivorio.dev553226.app520222;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.SeekBar;

public class Audio89757$AudioServiceReceiver extends BroadcastReceiver
{
	final Audio89757 activity;

	public Audio89757$AudioServiceReceiver(Audio89757 audio89757)
	{
		activity = audio89757;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		final String action = intent.getAction();
		if (activity.isPlayingPlaylist()) {
			if ("com.mivorio.dev553226.app520222.broadcast.STATE_CHANGED".equals(action)) {
				String state = intent.getStringExtra("com.mivorio.dev553226.app520222.extra.STATE");
				intent.getIntExtra("com.mivorio.dev553226.app520222.extra.PLAYER_TYPE", 0);
				// Enum.valueOf throws IllegalArgumentException for a name outside PlaybackState,
				// and NullPointerException when the STATE extra is absent.
				switch (PlaybackState.valueOf(state))
				{
					// A new track is starting, so the position and clock go back to zero and the
					// pause button is shown.
					case Preparing:
						if (activity.audioService != null) {
							activity.setTrackTitle(activity.audioService.getNowPlayingText());
						}
						activity.updatePlayPauseButtons(true);						
						// Stopping the blinker can leave the label hidden mid-blink, so it is made
						// visible explicitly.
						if (activity.timeBlinker != null && activity.timeCurrent != null) {
							activity.timeBlinker.stop();
							activity.timeCurrent.setVisibility(View.VISIBLE);
						}
						if (activity.seekBar != null) {
							activity.seekBar.setProgress(0);
						}
						activity.setTimeCurrent("0:00");
						break;

					case Stopped:
						// onStop nulls seekBar, so a broadcast after a restart may have to find
						// the view again.
						if (activity.seekBar == null) {
							activity.seekBar = (SeekBar) activity.findViewById(R.id.seekbar);
						}
						if (activity.seekBar != null) {
							activity.seekBar.setProgress(0);
						}
						activity.setTimeCurrent("0:00");
						activity.updatePlayPauseButtons(false);
						if (activity.timeBlinker != null && activity.timeCurrent != null) {
							activity.timeBlinker.stop();
							activity.timeCurrent.setVisibility(View.VISIBLE);
						}					
						// The title is blanked unless it already shows the no-track text, which is
						// left in place.
						if (activity.statusText != null && !activity.statusText.equals(activity.getString(R.string.no_track))) {
							activity.setTrackTitle("");
						}
						break;

					case Playing:
						activity.refreshSeekBar();
						activity.updatePlayPauseButtons(true);
						
						if (activity.timeBlinker != null && activity.timeCurrent != null) {
							activity.timeBlinker.stop();
							activity.timeCurrent.setVisibility(View.VISIBLE);
						}					
						
						break;
						
					// Only the paused state starts the blinker; the other three handled states
					// stop it and make the label visible.
					case Paused:
						activity.updatePlayPauseButtons(false);
						if (activity.timeBlinker != null) {
							activity.timeBlinker.start();
						}
						break;
						
					default:
						break;
				}
				final BaseAdapter l = (BaseAdapter) activity.getListAdapter();
				if (l != null) {
					l.notifyDataSetChanged();
				}
			} else if ("com.mivorio.dev553226.app520222.broadcast.POSITION_CHANGED".equals(action)) {
				if (activity.seekBar != null) {
					// The position is in the same units as the seek bar's maximum, which
					// refreshSeekBar takes from the service's duration, and TimeFormatter formats
					// that same value for the label.
					int position = intent.getIntExtra("com.mivorio.dev553226.app520222.extra.SEEK_POSITION", 0);							
					activity.seekBar.setProgress(position);
					activity.setTimeCurrent(TimeFormatter.format(position));
				}
			} else if ("com.mivorio.dev553226.app520222.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(action)) {
				String s = intent.getStringExtra("com.mivorio.dev553226.app520222.extra.NOW_PLAYING_TEXT");
				if (s == null || s.length() == 0) {
					s = activity.getString(R.string.no_track);
				} else {
					if (activity.audioService != null) {
						// Blanking happens only when the shown title is not already the no-track
						// text; a screen that shows no-track takes the new text as it is.
						if (activity.audioService.getState() == PlaybackState.Stopped && activity.statusText != null && !activity.statusText.equals(activity.getString(R.string.no_track))) {
							// Ignore the now-playing text while stopped
							s = "";
						}
					}
				}					
				activity.setTrackTitle(s);
			} else if ("com.mivorio.dev553226.app520222.broadcast.TRACK_CHANGED".equals(action)) {
			
			} else if ("com.mivorio.dev553226.app520222.broadcast.ERROR".equals(action)) {
				final String errorText = intent.getStringExtra("com.mivorio.dev553226.app520222.extra.ERROR_MESSAGE");
				if (errorText != null) {
					activity.setTrackTitle(errorText);
				}
			}
		}
		
	}
	
}
