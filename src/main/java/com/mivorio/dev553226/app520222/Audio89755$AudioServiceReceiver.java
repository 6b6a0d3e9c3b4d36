/*
 * Turns audio service broadcasts into updates of the activity's playback controls. The activity
 * creates it with itself, registers it for five service actions in onStart and unregisters it in
 * onStop. The action string picks a handler, which reads that broadcast's extras and calls the
 * activity's seek bar, button, time-blink and title helpers. The activity's statusText field is
 * read to decide whether the title of a stopped track may be blanked, so the receiver and the
 * activity share that text.
 */
package com.mivorio.dev553226.app520222;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

public class Audio89755$AudioServiceReceiver extends BroadcastReceiver {

    /**
     * The activity whose fields and helpers each handler reads and updates.
     */
    final Audio89755 activity;

    public Audio89755$AudioServiceReceiver(Audio89755 activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // When the service is unbound or plays another playlist, isPlayingPlaylist is false and
        // every broadcast is dropped, so the controls keep showing this playlist's state.
        if (activity.isPlayingPlaylist()) {
            if ("com.mivorio.dev553226.app520222.broadcast.STATE_CHANGED".equals(action)) {
                String playerState = intent.getStringExtra("com.mivorio.dev553226.app520222.extra.STATE");
                intent.getIntExtra("com.mivorio.dev553226.app520222.extra.PLAYER_TYPE", 0);
                // valueOf throws if the STATE extra is missing or names no PlaybackState.
                switch (PlaybackState.valueOf(playerState)) {
                    case Stopped:
                        activity.resetSeekBar();
                        activity.updatePlayPauseButtons(false);
                        activity.stopTimeBlink();
                        // The title is blanked only when it currently holds real text; a null
                        // title or the no-track placeholder is left as it is.
                        if (activity.statusText != null &&
                                !activity.statusText.equals(activity.getString(R.string.no_track))) {
                            activity.setTrackTitle("");
                        }
                        break;
                    case Playing:
                        // Playing reloads the position and duration from the service and shows the
                        // pause button.
                        activity.updateSeekBar();
                        activity.updatePlayPauseButtons(true);
                        activity.stopTimeBlink();
                        break;
                    case Paused:
                        activity.updatePlayPauseButtons(false);
                        // While paused, the time blinks, and stopping the blink makes the time
                        // view visible again.
                        activity.startTimeBlink();
                        break;
                    case Preparing:
                        if (activity.audioService != null) {
                            // Preparing marks a new track: the title comes from the service, pause
                            // is shown, and the seek bar and elapsed time restart at zero before
                            // any position broadcast arrives.
                            activity.setTrackTitle(activity.audioService.getNowPlayingText());
                        }
                        activity.updatePlayPauseButtons(true);
                        activity.stopTimeBlink();
                        if (activity.seekBar != null) {
                            activity.seekBar.setProgress(0);
                        }
                        activity.setCurrentTime("0:00");
                        break;
                    default:
                        break;
                }

                // After any state change the list rows are redrawn against the new state.
                BaseAdapter adapter = ((BaseAdapter) activity.getListAdapter());
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else if ("com.mivorio.dev553226.app520222.broadcast.POSITION_CHANGED".equals(action)) {
                if (activity.seekBar != null) {
                    // The position is on the same scale as the seek bar's max, which updateSeekBar
                    // takes from the service duration; a missing extra moves the bar back to 0.
                    int seekPosition = intent.getIntExtra("com.mivorio.dev553226.app520222.extra.SEEK_POSITION", 0);
                    activity.seekBar.setProgress(seekPosition);
                    String currentTime = TimeFormatter.format(seekPosition);
                    activity.setCurrentTime(currentTime);
                }
            } else if ("com.mivorio.dev553226.app520222.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(action)) {
                String statusText = intent.getStringExtra("com.mivorio.dev553226.app520222.extra.NOW_PLAYING_TEXT");
                // A missing or empty text falls back to the no-track string.
                if (statusText == null || statusText.length() == 0) {
                    statusText = activity.getString(R.string.no_track);
                } else {
                    // Non-empty text that arrives while the service is stopped blanks the title,
                    // matching the Stopped case, but the no-track placeholder is not overwritten.
                    if (activity.audioService != null &&
                            activity.audioService.getState() == PlaybackState.Stopped) {
                        if (activity.statusText != null &&
                                !activity.statusText.equals(activity.getString(R.string.no_track))) {
                            statusText = "";
                        }
                    }
                }
                activity.setTrackTitle(statusText);
            } else if ("com.mivorio.dev553226.app520222.broadcast.TRACK_CHANGED".equals(action)) {
                // Track changes need no handling here.
            } else if ("com.mivorio.dev553226.app520222.broadcast.ERROR".equals(action)) {
                // An error message replaces the title; an error broadcast without a message leaves
                // the title untouched.
                String errorMessage = intent.getStringExtra("com.mivorio.dev553226.app520222.extra.ERROR_MESSAGE");
                if (errorMessage != null) {
                    activity.setTrackTitle(errorMessage);
                }
            }
        }
    }
}
