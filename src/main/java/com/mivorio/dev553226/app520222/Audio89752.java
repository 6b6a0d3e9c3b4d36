/*
 * Shows a fixed playlist, built from resource arrays, as a list, and controls playback through a
 * bound audio service and a cache service. onStart binds both services and registers three
 * receivers, and onStop saves, unbinds and unregisters them, so code that uses the services checks
 * them for null first. A playlist that cannot be expanded is built directly. An expandable one is
 * loaded or expanded by the playlist manager service and arrives through PlaylistManagerReceiver.
 * Shuffle and repeat modes live in shared preferences and are pushed to both the activity's
 * playlist and the service's. Track info is fetched by tasks started when dialog 3 is prepared,
 * and dialog 2 shows the trackInfo fields, which survive recreation through the saved state.
 */
package com.mivorio.dev553226.app520222;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.actionbarsherlock.widget.ShareActionProvider;

import java.io.File;
import java.io.IOException;

public class Audio89752 extends SherlockListActivity implements View.OnClickListener {
/**
 * The auto-play setting PlaybackServiceConnection3 hands to the service with the playlist.
 */
static boolean sFirstRun = true;
private static HomeAsUpHelper homeAsUpHelper = new HomeAsUpHelper();
/**
 * -1 means not resolved yet; onCreate fills it from AppUtils.getThemeId.
 */
int themeId = -1;
private PlayerType playerType = PlayerType.STREAM;
private Toast toast = null;
private CacheRefreshTaskAlt trackInfoTask;
/**
 * Null until the connection delivers the service, and again after onDestroy; callers check it or
 * use isPlayingPlaylist first.
 */
AudioService audioService;
private Audio89752$AudioServiceReceiver audioServiceReceiver;
private Audio89752$SetRingtoneReceiver setRingtoneReceiver;
private Audio89752$PlaylistManagerReceiver playlistManagerReceiver;
boolean serviceConnected;
AudioCacheService audioCacheService;
/**
 * bound is true while the services are bound; binding stops onStart or playTrack from binding
 * again while a bind is pending. onStop resets both.
 */
boolean bound = false;
private boolean binding = false;
/**
 * Records a progress request made before the refresh menu item existed; onCreateOptionsMenu
 * replays it.
 */
private boolean startProgressWhenReady;
/**
 * Whether the options menu keeps the refresh item; it is set only when the playlist is expandable.
 */
private boolean needRefreshAction;
private boolean playlistExpandable;
private boolean retainingConfig;
private boolean ringtoneEnabled = true;
private boolean notificationEnabled = true;
private boolean alarmEnabled = true;
private boolean shareEnabled = true;
private boolean shareMenuEnabled = true;
private TextView trackTitleView;
SeekBar seekBar;
TextView timeCurrentView;
private TextView timeTotalView;
private ImageButton playButton;
private ImageButton pauseButton;
Playlist playlist;
/**
 * Added to list positions to get playlist indexes. It is private and never assigned in this class,
 * so it stays 0 and positions equal indexes.
 */
private int listOffset;
private ImageView backgroundImage;
private MenuItem refreshMenuItem;
/**
 * List scroll state written in onSaveInstanceState and applied once in onResume, then cleared.
 */
private Parcelable listState;
boolean timeVisible = false;
/**
 * Last text given to setTrackTitle. Receivers compare it with no_track, and it is saved across
 * recreation.
 */
String statusText;
private final Handler handler = new Handler();
/**
 * Display rotation read in onCreate; -1 until then.
 */
private int rotation = -1;
private ServiceConnection audioServiceConnection = new PlaybackServiceConnection3(this);
private ServiceConnection cacheServiceConnection = new CacheServiceConnection5(this);
boolean showingTrackInfo;
private View trackInfoView;
/**
 * Scroll offset of the track-info dialog, saved while the dialog shows and restored with the
 * activity.
 */
int trackInfoScrollY;
String trackInfoTitle;
String trackInfoAlbum;
String trackInfoArtist;
String trackInfoYear;
String trackInfoShoutcast;
String trackInfoDescription;
/**
 * Item whose info is being fetched. When non-null it also marks a pending request, which is saved
 * so the request survives recreation.
 */
AudioItem gettingTrackInfoItem;
MetadataCallback3 trackInfoLoader;
/**
 * Last value isNewBadHtml treats as already seen; a stream whose uri equals it gets empty info
 * instead of a new fetch. Saved under the key LastBad7Html.
 */
volatile String lastBadHtml;
/**
 * When set, the next updateList with a bound service may start track 0; updateList then clears it.
 */
boolean pendingTrackStart;
AudioCacheStore playlistLoadTask;
/**
 * Makes the current-time label blink while playback is paused.
 */
RepeatingTask timeBlinker = new RepeatingTask(new CursorBlinkRunnable(this));
/**
 * Posted on the seek bar one second after updateSeekBar while the service is playing.
 */
Runnable progressRunnable = new ProgressUpdateRunnable4(this);

/**
 * Builds the share text for an item as "title (year, album, artist)", dropping empty parts, then
 * appends the uri when isDownloadable() is set. For example, title "Show", year "1999" and artist
 * "Band" give "Show (1999, Band)". With no title the uri is used alone, and a null item gives an
 * empty body; either way the result goes through the listening_to format.
 */
private String buildNowPlayingText(AudioItem info) {
	String title;
	if (info != null) {
		title = info.getTitle();
		if (title != null && title.length() > 0) {
			String songTitle = info.getYear();
			String songAlbum = info.getAlbum();
			String songArtist = info.getArtist();
			boolean haveTitle = songTitle != null && songTitle.length() > 0;
			boolean haveAlbum = songAlbum != null && songAlbum.length() > 0;
			boolean haveArtist = songArtist != null && songArtist.length() > 0;
			if (haveTitle || haveAlbum || haveArtist) {
				title += " (";
				if (haveTitle) {
					title += songTitle;
					if (haveAlbum) {
						title += ", " + songAlbum;
					}
					if (haveArtist) {
						title += ", " + songArtist;
					}
				}
				else if (haveAlbum) {
					title += songAlbum;
					if (haveArtist) {
						title += ", " + songArtist;
					}
				}
				else if (haveArtist) {
					title += songArtist;
				}
				title += ")";
			}

			if (info.isDownloadable()) {
				// The title is never empty in this branch, so the uri is always separated from it
				// by a space.
				if (title.length() > 0) {
					title += " ";
				}
				title += info.getUri();
			}
		}
		else {
			title = info.getUri();
			if (title == null || title.length() <= 0) {
				title = "";
			}
			else {
				title = info.getUri();
			}
		}
	}
	else {
		title = "";
	}

	return getString(R.string.listening_to, title);
}

/**
 * Sets item index as a ringtone (type 1), a notification sound (2) or an alarm sound (4) by
 * starting SetRingtoneService with the item, the playlist folder and the type. Each failed check
 * shows a toast instead: storage not mounted, no playlist, bad index, or a live stream. The
 * outcome comes back as a broadcast to SetRingtoneReceiver. Any other type makes
 * getRingtoneTypeName throw, but only on the toast paths that call it.
 */
private void setAsRingtone(int index, int type) {
	// "mounted" is the value of Environment.MEDIA_MOUNTED; any other storage state refuses the
	// request.
	if ("mounted".equals(Environment.getExternalStorageState())) {
		if (playlist != null) {
			AudioItem item = null;
			if (playlist.isValidIndex(index)) {
				item = playlist.getItem(index);
			}

			if (item != null) {
				if (item.getTrackType().isStream()) {
					Toast.makeText(this, getString(R.string.unable_to_set_live_stream, getRingtoneTypeName(type)), Toast.LENGTH_LONG).show();
				}
				else if (isPhoneServiceAvailable() || type != 1) {
					Intent task = new Intent(this, SetRingtoneService.class);
					task.putExtra("com.mivorio.dev553226.app520222.SetRingtoneService.AUDIO_ITEM", item);
					task.putExtra("com.mivorio.dev553226.app520222.SetRingtoneService.AUDIO_FOLDER", playlist.getFolder());
					task.putExtra("com.mivorio.dev553226.app520222.SetRingtoneService.RINGTONE_TYPE", type);
					this.startService(task);
				}
				else {
					Toast.makeText(this, R.string.unable_to_set_ringtone_on_wifi, Toast.LENGTH_LONG).show();
				}
			}
			else {
				Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
			}
		}
		else {
			Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
		}
	}
	else {
		Toast.makeText(this, getString(R.string.unable_to_set_no_external_storage, getRingtoneTypeName(type)), Toast.LENGTH_LONG).show();
	}
}

/**
 * Asks the playlist manager to load the saved playlist file, passing a maximum age in
 * milliseconds. Callers pass one day (86400000) or 0 while track info is being shown or restored.
 * The reply arrives as PLAYLIST_LOADED or PLAYLIST_NOT_LOADED in PlaylistManagerReceiver.
 */
private void loadPlaylist(long maxAgeMillisecs) {
	Intent loadIntent = new Intent("com.mivorio.dev553226.app520222.Audio89752.PlaylistManager.action.LOAD", null, this, Audio89752_PlaylistManager.class);
	loadIntent.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILENAME", "Audio89752_playlist.json");
	loadIntent.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.MAX_AGE_MILLISECS", maxAgeMillisecs);
	startService(loadIntent);
}

void updateList(ListView list) {
	if (list != null) {
		// The adapter is created once, on the first call; later calls only swap in the current
		// playlist.
		if (this.getListAdapter() == null) {
			this.setListAdapter(new PlaylistAdapter(this, playlist, R.layout.audio_list_row_audio89752));
		}
		else {
			PlaylistAdapter listAdapter = (PlaylistAdapter)this.getListAdapter();
			if (listAdapter != null) {
				listAdapter.setPlaylist(playlist);
			}
		}

		// These keys are written by saveListPosition. On the first run both default to 0, which
		// puts the list at the top.
		SharedPreferences prefs = this.getPreferences(MODE_PRIVATE);
		if (prefs != null) {
			int oldIndex = prefs.getInt("listIndex", 0);
			int oldTop = prefs.getInt("listTop", 0);
			this.getListView().setSelectionFromTop(oldIndex, oldTop);
		}

		if (pendingTrackStart && playlist != null && audioService != null) {
			boolean matchingPlaylist = playlist.isSamePlaylist(audioService.getPlaylist());
			// && binds tighter than ||, so a track starts when the service is idle, or when it is
			// stopped on a different playlist. A service stopped on this same playlist is left
			// alone.
			if (audioService.isIdle() || audioService.isStopped() && !matchingPlaylist) {
				this.playTrack(0);
			}

			// Cleared whether or not a track started, so the pending start fires at most once.
			pendingTrackStart = false;
		}
	}

}

/**
 * Fills the fields that dialog 2 displays. With stream data the title becomes the item title, two
 * line separators, then the song title, for example "Radio", blank line, "Song". The shoutcast
 * text lists online or offline status (non-zero means online), then the listener counts and the
 * bitrate, one per line. Without data only the item title remains and the shoutcast text is empty.
 * Artist, album and year are always cleared, so onPrepareDialog hides those rows, and the
 * description always comes from the item.
 */
void fillTrackInfo(AudioItem item, TrackInfo metadata) {
	// Compared by reference with TrackInfo.empty(), the value that onPrepareDialog passes when a
	// stream is skipped.
	if (metadata != null && metadata != TrackInfo.empty()) {
		String lineSeparator = System.getProperty("line.separator");
		if (metadata.getSongTitle().length() > 0) {
			trackInfoTitle = item.getTitle() + lineSeparator + lineSeparator + metadata.getSongTitle();
		}
		else {
			trackInfoTitle = item.getTitle();
		}

		trackInfoShoutcast = new StringBuilder()
				.append(metadata.getStreamStatus() != 0
						? getString(R.string.metadata_status_online)
						: getString(R.string.metadata_status_offline))
				.append(lineSeparator)
				.append(getString(R.string.metadata_current_listeners,
						Integer.valueOf(metadata.getCurrentListeners()), Integer.valueOf(metadata.getUniqueListeners())))
				.append(lineSeparator)
				.append(getString(R.string.metadata_peak_listeners, Integer.valueOf(metadata.getPeakListeners())))
				.append(lineSeparator)
				.append(getString(R.string.metadata_max_listeners, Integer.valueOf(metadata.getMaxListeners())))
				.append(lineSeparator)
				.append(getString(R.string.metadata_bitrate, Integer.valueOf(metadata.getBitrate())))
				.toString();
	}
	else {
		trackInfoTitle = item.getTitle();
		trackInfoShoutcast = "";
	}

	trackInfoArtist = "";
	trackInfoAlbum = "";
	trackInfoYear = "";
	trackInfoDescription = item.getDescription();
}

/**
 * Ends the pending request before anything is displayed. The display is posted through handler,
 * which was created with the activity, so it runs on that thread's queue rather than in the
 * caller's.
 */
void showTrackInfo(AudioItem item, TrackInfo info) {
	trackInfoLoader = null;
	gettingTrackInfoItem = null;
	if (handler != null) {
		handler.post(new ShowTrackRunnable(this, item, info));
	}

}

/**
 * Marks the track-info request as finished, so a later one can start and none is saved.
 */
void clearTrackInfo() {
	trackInfoLoader = null;
	gettingTrackInfoItem = null;
}

/**
 * Newly loaded track info is shown from its top; only a dialog restored with the activity keeps
 * its saved scroll position.
 */
void updateTrackInfoUi() {
	trackInfoScrollY = 0;
}

/**
 * Restarts the pass that brings the cache entries in line with storage and playback.
 */
void refreshServiceState() {
	onCacheDisconnected();
	trackInfoTask = new CacheRefreshTaskAlt();
	trackInfoTask.player = this;
	trackInfoTask.execute();
}

/**
 * A running cache-state pass would touch the lost cache service, so it is cancelled.
 */
void onCacheDisconnected() {
	if (trackInfoTask != null) {
		trackInfoTask.cancel(true);
		trackInfoTask = null;
	}
}

/**
 * The default branch maps any mode other than SHUFFLE to the off icon.
 */
private void updateShuffleIndicator(PlaylistMode playlistMode) {
	ImageView indicator = (ImageView)this.findViewById(R.id.indicator_shuffle);
	if (indicator != null) {
		switch(playlistMode) {
			case SEQUENTIAL:
				indicator.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_indicator_shuffle_off));
				break;
			case SHUFFLE:
				indicator.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_indicator_shuffle_on));
				break;
			default:
				indicator.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_indicator_shuffle_off));
				break;
		}
	}

}

/**
 * Applies the mode to the activity's playlist, then to the service's playlist, updates the
 * indicator and stores the mode under PLAYLIST_MODE, where getPlaylistMode reads it. Menu callers
 * pass a null toastText, so no toast shows.
 */
private void setShuffleMode(PlaylistMode playlistMode, String toastText) {
	if (playlist != null) {
		playlist.setPlaylistMode(playlistMode);
		if (playlistMode == PlaylistMode.SHUFFLE) {
			playlist.shuffle();
		}
	}

	Playlist servicePlaylist = null;
	if (audioService != null) {
		servicePlaylist = audioService.getPlaylist();
	}

	if (servicePlaylist != null) {
		servicePlaylist.setPlaylistMode(playlistMode);
		// The service's playlist is shuffled only when its order differs from the activity's. When
		// both share one object, the shuffle just done already applies, and shuffling again would
		// reorder it twice.
		if (playlistMode == PlaylistMode.SHUFFLE && (playlist == null || !servicePlaylist.hasSameOrder(playlist))) {
			servicePlaylist.shuffle();
		}
	}

	this.updateShuffleIndicator(playlistMode);
	SharedPreferences prefs = this.getSharedPreferences("com.mivorio.dev553226.app520222.AudioActivity", MODE_PRIVATE);
	if (prefs != null) {
		SharedPreferences.Editor prefsEditor = prefs.edit();
		if (prefsEditor != null) {
			prefsEditor.putString("PLAYLIST_MODE", playlistMode.name());
			prefsEditor.commit();
		}
	}

	if (toastText != null && toastText.length() > 0) {
		this.showToast(toastText);
	}

}

private void updateRepeatIndicator(RepeatMode repeatMode) {
	ImageView indicator = (ImageView)this.findViewById(R.id.indicator_repeat);
	if (indicator != null) {
		switch(repeatMode) {
			case OFF:
				indicator.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_indicator_repeat_off));
				break;
			case ONE_TRACK:
				indicator.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_indicator_repeat_one));
				break;
			case ALL_TRACKS:
				indicator.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_indicator_repeat_all));
				break;
			default:
				indicator.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_indicator_repeat_off));
				break;
		}
	}

}

/**
 * Pushes the mode to the service and the playlist, updates the icon, and stores it under
 * REPEAT_MODE, which getRepeatMode reads back.
 */
private void setRepeatMode(RepeatMode repeatMode, String toastText) {
	if (audioService != null) {
		audioService.setRepeatMode(repeatMode);
	}

	if (playlist != null) {
		playlist.setRepeatMode(repeatMode);
	}

	this.updateRepeatIndicator(repeatMode);
	SharedPreferences prefs = this.getSharedPreferences("com.mivorio.dev553226.app520222.AudioActivity", MODE_PRIVATE);
	if (prefs != null) {
		SharedPreferences.Editor prefsEditor = prefs.edit();
		if (prefsEditor != null) {
			prefsEditor.putString("REPEAT_MODE", repeatMode.name());
			prefsEditor.commit();
		}
	}

	if (toastText != null && toastText.length() > 0) {
		this.showToast(toastText);
	}

}

/**
 * Exactly one of play and pause is visible. Pause shows only when playing is true and the service
 * is on this playlist, so playback of another playlist shows the play button. The button views are
 * looked up lazily.
 */
void updatePlayPauseButtons(boolean playing) {
	boolean isPlayingPlaylist = playing && this.isPlayingPlaylist();
	if (this.playButton == null) {
		this.playButton = (ImageButton)this.findViewById(R.id.play);
	}

	if (this.playButton != null) {
		if (isPlayingPlaylist) {
			this.playButton.setVisibility(View.GONE);
		}
		else {
			this.playButton.setVisibility(View.VISIBLE);
		}
	}

	if (this.pauseButton == null) {
		this.pauseButton = (ImageButton)this.findViewById(R.id.pause);
	}

	if (this.pauseButton != null) {
		if (isPlayingPlaylist) {
			this.pauseButton.setVisibility(View.VISIBLE);
		}
		else {
			this.pauseButton.setVisibility(View.GONE);
		}
	}

}

boolean isCached(String uri) {
	// True only with a bound cache service, a non-empty uri and an existing cache file for it.
	return audioCacheService != null && uri != null && uri.length() > 0 && new File(audioCacheService.getCacheFile(uri)).exists();
}

boolean isNewBadHtml(String html) {
	// True for any non-null value that differs from lastBadHtml; null never counts as new.
	return html != null && !html.equals(lastBadHtml);
}

/**
 * Selects the track, hands the playlist to the service with auto-play off, and starts the
 * service's play action with TRACK_INDEX. Nothing is sent when the service is unbound or the
 * adapter has no item at that index.
 */
void playTrack(int trackIndex) {
	if (playlist != null) {
		playlist.setCurrentTrack(trackIndex);
	}

	// The item comes from the list adapter, so updateList must have set one first.
	AudioItem trackInfo = (AudioItem)this.getListAdapter().getItem(trackIndex);
	if (trackInfo != null && audioService != null) {
		audioService.setPlaylist(playlist);
		audioService.notifyPlaylistChanged();
		audioService.setAutoPlay(false);
		Intent audioIntent = new Intent(audioService.getPlayAction(), null, this, audioService.getClass());
		audioIntent.putExtra("com.mivorio.dev553226.app520222.extra.TRACK_INDEX", trackIndex);
		this.startService(audioIntent);
		// Clearing the view makes updateSeekBar fetch the new track's title from the service.
		this.trackTitleView = null;
		if (!bound) {
			binding = true;
			// Flag 1 is Context.BIND_AUTO_CREATE. Binding here covers a play request made before
			// the bind in onStart completed.
			this.bindService(audioIntent, audioServiceConnection, 1);
		}
		else {
			this.updateSeekBar();
		}
	}

}

// Hands the given playlist to the service, keeping the service's current track selected in it.
void attachPlaylist(Playlist newPlaylist) {
	if (audioService != null && newPlaylist != null) {
		Playlist servicePlaylist = audioService.getPlaylist();
		if (servicePlaylist != null) {
			// Called before isIdenticalTo() is used; the comparison appears to depend on this
			// preparation.
			Playlist.prepareComparison();
			// Compares with the activity's playlist field; the callers in this document pass that
			// same field as newPlaylist.
			if (!servicePlaylist.isIdenticalTo(playlist)) {
				if (!servicePlaylist.isSamePlaylist(newPlaylist)) {
					// The service is playing an unrelated playlist, so it is left as it is.
					return;
				}

				int index = servicePlaylist.getCurrentTrackIndex();
				// When the service's index does not point at the item it is actually playing, that
				// item is looked up in the new playlist by identity, then by uri. For example, if
				// the service plays the item with uri X and the new list holds X at position 5,
				// position 5 becomes current.
				if (index == -1 || !AudioItem.isSameTrack(servicePlaylist.getItem(index), audioService.getCurrentItem())) {
					AudioItem currentTrack = audioService.getCurrentItem();
					if (currentTrack != null) {
						index = newPlaylist.indexOfItem(currentTrack);
						if (index == -1) {
							index = newPlaylist.indexOfUri(currentTrack.getUri());
						}
					}
					else {
						index = -1;
					}
				}

				if (newPlaylist.isValidIndex(index)) {
					newPlaylist.setCurrentTrack(index);
				}
			}

			// The service's state is copied so the list can show it; this only happens when the
			// service already had a playlist.
			newPlaylist.setPlayerState(audioService.getState());
		}

		audioService.setPlaylist(newPlaylist);
		audioService.notifyPlaylistChanged();
	}
}

private void showToast(String text) {
	if (text != null && text.length() > 0) {
		// One Toast is reused, so a new message replaces the shown text instead of queueing
		// another toast.
		if (toast == null) {
			toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		}

		if (toast != null) {
			toast.setText(text);
			toast.show();
		}
	}

}

private String getRingtoneTypeName(int type) {
	String title;
	// The codes 1, 2 and 4 match those onContextItemSelected passes; any other value throws
	// IllegalArgumentException.
	switch(type) {
		case 1:
			title = this.getString(R.string.ringtone);
			break;
		case 2:
			title = this.getString(R.string.notification_sound);
			break;
		case 4:
			title = this.getString(R.string.alarm_sound);
			break;
		default:
			throw new IllegalArgumentException("Invalid type: " + type);
	}

	return title;
}

private void setTotalTime(String text) {
	if (timeTotalView == null) {
		timeTotalView = (TextView)this.findViewById(R.id.time_total);
	}

	if (timeTotalView != null) {
		timeTotalView.setText(text);
	}

}

final void setCurrentTime(String text) {
	if (timeCurrentView == null) {
		timeCurrentView = (TextView)this.findViewById(R.id.time_current);
	}

	if (timeCurrentView != null) {
		timeCurrentView.setText(text);
	}

}

/**
 * Builds a playlist with an id, modes and owner but no tracks, publishes it as the manager's
 * current playlist, then asks the manager to expand it from the four resource arrays and save it
 * afterwards. Progress stays shown until PLAYLIST_EXPANDED or an ERROR_EXPANDING broadcast hides
 * it. If the build fails, a toast shows and the list is redrawn with the existing playlist.
 */
final void expandPlaylist() {
	Intent expandIntent = new Intent("com.mivorio.dev553226.app520222.Audio89752.PlaylistManager.action.EXPAND", null, this.getApplicationContext(), Audio89752_PlaylistManager.class);
	PlaylistBuilder builder = new PlaylistBuilder(this).setPlaylistId("Audio89752/playlist_520222_553226_89752").setExpandMode(ExpandMode.AUTOMATIC).setPlaylistMode(this.getPlaylistMode()).setRepeatMode(this.getRepeatMode()).setOwnerClassName(this.getClass().getName());
	Playlist newPlaylist = builder.build();
	if (newPlaylist != null) {
		// PlaylistManagerReceiver reads the expanded result back from this same static.
		Audio89752_PlaylistManager.setCurrentPlaylist(newPlaylist);
		expandIntent.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILES_RES_ID", R.array.Audio89752_track_files);
		expandIntent.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.TITLES_RES_ID", R.array.Audio89752_track_titles);
		expandIntent.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.DESCRIPTIONS_RES_ID", R.array.Audio89752_track_descriptions);
		expandIntent.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.TRACK_TYPES_RES_ID", R.array.Audio89752_track_types);
		expandIntent.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILENAME", "Audio89752_playlist.json");
		expandIntent.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.SAVE_AFTER_EXPANDING", true);
		startService(expandIntent);
		this.showProgress();
	}
	else {
		Toast.makeText(this, R.string.unable_to_expand_playlist, Toast.LENGTH_LONG).show();
		this.updateList(this.getListView());
	}

}

final void setTrackTitle(String text) {
	// Recorded even when the view is missing, so receivers and the saved state still see the text.
	statusText = text;
	if (this.trackTitleView == null) {
		this.trackTitleView = (TextView)this.findViewById(R.id.track_title);
	}

	if (this.trackTitleView != null) {
		this.trackTitleView.setText(text);
	}

}

/**
 * Returns the stored mode, or OFF when none is stored. valueOf throws if the stored name is not a
 * RepeatMode constant. The fallback to the playlist, then the service, then OFF runs only if
 * getSharedPreferences returns null.
 */
final RepeatMode getRepeatMode() {
	RepeatMode repeatMode = null;
	SharedPreferences prefs = this.getSharedPreferences("com.mivorio.dev553226.app520222.AudioActivity", MODE_PRIVATE);
	if (prefs != null) {
		repeatMode = RepeatMode.valueOf(prefs.getString("REPEAT_MODE", RepeatMode.OFF.name()));
	}

	if (repeatMode == null) {
		if (playlist != null) {
			repeatMode = playlist.getRepeatMode();
		}
		else if (audioService != null) {
			repeatMode = audioService.getRepeatMode();
		}
		else {
			repeatMode = RepeatMode.OFF;
		}
	}

	return repeatMode;
}

/**
 * Same lookup as getRepeatMode under PLAYLIST_MODE, defaulting to SEQUENTIAL.
 */
final PlaylistMode getPlaylistMode() {
	PlaylistMode playlistMode = null;
	SharedPreferences prefs = this.getSharedPreferences("com.mivorio.dev553226.app520222.AudioActivity", MODE_PRIVATE);
	if (prefs != null) {
		playlistMode = PlaylistMode.valueOf(prefs.getString("PLAYLIST_MODE", PlaylistMode.SEQUENTIAL.name()));
	}

	if (playlistMode == null) {
		if (playlist != null) {
			playlistMode = playlist.getPlaylistMode();
		}
		else if (audioService != null) {
			playlistMode = audioService.getPlaylistMode();
		}
		else {
			playlistMode = PlaylistMode.SEQUENTIAL;
		}
	}

	return playlistMode;
}

/**
 * Stores the first visible row and its top offset, which updateList restores. For example, if row
 * 7 is scrolled 12 px above the list top, it stores listIndex 7 and listTop -12. These keys go to
 * the activity's own preferences file, not the one that holds the modes.
 */
private void saveListPosition() {
	int position = this.getListView().getFirstVisiblePosition();
	int y = 0;
	View childView = this.getListView().getChildAt(0);
	if (childView == null) {
		y = 0;
	}
	else {
		y = childView.getTop();
	}

	SharedPreferences prefs = this.getPreferences(MODE_PRIVATE);
	if (prefs != null) {
		SharedPreferences.Editor prefsEditor = prefs.edit();
		if (prefsEditor != null) {
			prefsEditor.putInt("listIndex", position);
			prefsEditor.putInt("listTop", y);
			if (playlist != null) {
				prefsEditor.putString("playerState", playlist.getPlayerState().name());
				prefsEditor.putInt("currentTrack", playlist.getCurrentTrackIndex());
			}

			prefsEditor.commit();
		}
	}

}

final boolean isPlayingPlaylist() {
	// The service must be bound, the activity must have a playlist, and the two must be the same
	// playlist.
	return audioService != null && playlist != null && playlist.isSamePlaylist(audioService.getPlaylist());
}

void stopTimeBlink() {
	if (timeBlinker != null && timeCurrentView != null) {
		// The label is made visible again so a stopped blink never leaves it hidden; nothing
		// happens until the label has been found.
		timeBlinker.stop();
		timeCurrentView.setVisibility(View.VISIBLE);
	}
}

private boolean isPhoneServiceAvailable() {
	TelephonyManager telephonyManager = (TelephonyManager)this.getSystemService("phone");
	// Phone type 0 is TelephonyManager.PHONE_TYPE_NONE. A missing manager counts as available.
	return telephonyManager == null || telephonyManager.getPhoneType() != 0;
}

/**
 * Share text comes first from the service's current track: its now-playing text, unless that is
 * no_track, followed by the uri when the item is downloadable. Without a service track it comes
 * from the playlist's current item. When the text is still empty, it falls back to the app label.
 */
private Intent createShareIntent() {
	String toShare = "";
	if (audioService != null && audioService.hasCurrentTrack()) {
		String title = audioService.getNowPlayingText();
		if (title != null && title.length() > 0 && !title.equals(this.getString(R.string.no_track))) {
			toShare = this.getString(R.string.listening_to, title);
		}

		AudioItem trackInfo = audioService.getCurrentItem();
		if (trackInfo != null && trackInfo.isDownloadable()) {
			if (toShare.length() > 0) {
				toShare = toShare + " ";
			}

			toShare = toShare + trackInfo.getUri();
		}
	}
	else if (playlist != null && playlist.getCurrentTrackIndex() != -1) {
		toShare = this.buildNowPlayingText(playlist.getCurrentItem());
	}

	if (toShare.length() == 0) {
		toShare = this.getString(R.string.listening_to, AppUtils.getLabel(this, themeId));
	}

	Intent shareIntent = new Intent("android.intent.action.SEND");
	shareIntent.setType("text/plain");
	shareIntent.putExtra("android.intent.extra.TEXT", toShare);
	return shareIntent;
}

/**
 * Before the options menu exists there is no refresh item, so the request is only flagged for
 * onCreateOptionsMenu.
 */
private void showProgress() {
	if (refreshMenuItem != null) {
		refreshMenuItem.setActionView(R.layout.actionbar_indeterminate_progress);
		startProgressWhenReady = false;
	}
	else {
		startProgressWhenReady = true;
	}

}

void resetSeekBar() {
	if (seekBar == null) {
		seekBar = (SeekBar)this.findViewById(R.id.seekbar);
	}

	if (seekBar != null) {
		seekBar.setProgress(0);
	}

	this.setCurrentTime("0:00");
}

/**
 * Always clears the deferred flag, so a stale request is not replayed later.
 */
final void hideProgress() {
	if (refreshMenuItem != null) {
		refreshMenuItem.setActionView(null);
	}

	startProgressWhenReady = false;
}

/**
 * Looks up the seek bar again on every call because onStop drops the reference. The bar is enabled
 * only while the service plays this playlist. Its maximum is the duration, and a position or
 * duration of -1 is shown as 0:00. progressRunnable is scheduled one second later only while the
 * service is playing. The change listener is replaced on each call.
 */
final void updateSeekBar() {
	seekBar = (SeekBar)this.findViewById(R.id.seekbar);
	if (seekBar != null) {
		if (audioService != null && this.isPlayingPlaylist()) {
			seekBar.setEnabled(true);
			int duration;
			int position;
			if (audioService.hasCurrentTrack()) {
				duration = audioService.getDuration();
				seekBar.setMax(duration);
				// The title is fetched only when the view reference was dropped, which playTrack
				// and onStop do, so a new track or a restart refreshes it.
				if (trackTitleView == null) {
					this.setTrackTitle(audioService.getNowPlayingText());
				}

				position = audioService.getCurrentPosition();
				if (position != -1) {
					seekBar.setProgress(position);
					this.setCurrentTime(TimeFormatter.format(position));
				}
				else {
					seekBar.setProgress(0);
					this.setCurrentTime("0:00");
				}

				duration = audioService.getDuration();
				if (duration != -1) {
					this.setTotalTime(TimeFormatter.format(duration));
				}
				else {
					this.setTotalTime("0:00");
				}

				if (audioService.isPlaying()) {
					seekBar.postDelayed(progressRunnable, 1000L);
				}
			}
			else {
				seekBar.setProgress(0);
			}

			seekBar.setOnSeekBarChangeListener(new SeekProgressListener(this));
			this.updatePlayPauseButtons(audioService.isPlaying());
		}
		else {
			seekBar.setEnabled(false);
		}
	}

}

/**
 * The manager saves whatever it holds as current, so the activity's playlist is published before
 * the intent is sent.
 */
final void savePlaylist() {
	Intent saveIntent = new Intent("com.mivorio.dev553226.app520222.Audio89752.PlaylistManager.action.SAVE", null, this, Audio89752_PlaylistManager.class);
	saveIntent.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILENAME", "Audio89752_playlist.json");
	Audio89752_PlaylistManager.setCurrentPlaylist(playlist);
	this.startService(saveIntent);
}

void startTimeBlink() {
	if (timeBlinker != null) {
		timeBlinker.start();
	}
}

void updateModeIndicators() {
	this.updateShuffleIndicator(this.getPlaylistMode());
	this.updateRepeatIndicator(this.getRepeatMode());
}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
}

@Override
public void onBackPressed() {
	// The router is notified before the default back handling finishes the activity.
	ActivityRouter.onBackPressed(this);
	super.onBackPressed();
}

@Override
public void onClick(View view) {
	if (view != null) {
		int controlId = view.getId();
		if (controlId == R.id.play) {
			if (audioService != null) {
				audioService.setPlaylist(playlist);
				audioService.notifyPlaylistChanged();
				Intent audioIntent = new Intent(audioService.getPlayAction(), null, this, audioService.getClass());
				// Without a playlist the service is asked for index 0.
				audioIntent.putExtra("com.mivorio.dev553226.app520222.extra.TRACK_INDEX", playlist != null?playlist.getCurrentTrackIndex():0);
				audioIntent.putExtra("com.mivorio.dev553226.app520222.extra.PLAYER_TYPE", 0);
				this.startService(audioIntent);
			}
		}
		else if (controlId == R.id.pause) {
			if (audioService != null) {
				this.startService(new Intent(audioService.getPauseAction(), null, this, audioService.getClass()));
			}
		}
		else if (controlId == R.id.stop) {
			if (audioService != null) {
				this.startService(new Intent(audioService.getStopAction(), null, this, audioService.getClass()));
			}
		}
		else if (controlId == R.id.prev) {
			// When the service plays this playlist, the step goes to the service. Otherwise only
			// the local selection moves and the list is redrawn, without starting playback.
			if (this.isPlayingPlaylist()) {
				this.startService(new Intent(audioService.getPreviousAction(), null, this, audioService.getClass()));
			}
			else if (playlist != null) {
				playlist.previous();
				BaseAdapter listAdapter = (BaseAdapter)this.getListAdapter();
				if (listAdapter != null) {
					listAdapter.notifyDataSetChanged();
				}
			}
			else {
				Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
			}
		}
		else if (controlId == R.id.next) {
			if (this.isPlayingPlaylist()) {
				this.startService(new Intent(audioService.getNextAction(), null, this, audioService.getClass()));
			}
			else if (playlist != null) {
				playlist.next(AdvanceReason.MANUAL);
				BaseAdapter listAdapter = (BaseAdapter)this.getListAdapter();
				if (listAdapter != null) {
					listAdapter.notifyDataSetChanged();
				}
			}
			else {
				Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
			}
		}
		else if (controlId == R.id.indicator_shuffle_box) {
			if (this.getPlaylistMode() == PlaylistMode.SEQUENTIAL) {
				this.setShuffleMode(PlaylistMode.SHUFFLE, this.getString(R.string.audio_shuffle_is_on));
			}
			else {
				this.setShuffleMode(PlaylistMode.SEQUENTIAL, this.getString(R.string.audio_shuffle_is_off));
			}
		}
		else if (controlId == R.id.indicator_repeat_box) {
			// Each click advances OFF to ONE_TRACK, ONE_TRACK to ALL_TRACKS, and ALL_TRACKS back
			// to OFF.
			RepeatMode repeatMode = this.getRepeatMode();
			switch(repeatMode) {
				case OFF:
					this.setRepeatMode(RepeatMode.ONE_TRACK, this.getString(R.string.repeating_current_song));
					break;
				case ONE_TRACK:
					this.setRepeatMode(RepeatMode.ALL_TRACKS, this.getString(R.string.repeating_all_songs));
					break;
				case ALL_TRACKS:
					this.setRepeatMode(RepeatMode.OFF, this.getString(R.string.repeat_is_off));
					break;
				default:
					break;
			}
		}
	}

}

/**
 * The item id carries the list position that onCreateContextMenu stored, and the group id picks
 * the action. Group 3 sets an alarm sound with ringtone type 4. Groups 16 to 18 act only when the
 * row is the current track of the playlist the service plays, except that 18 still resets the
 * cache position when the cache service is bound. Every group listed here reports handled even
 * when nothing was done; other groups go to the superclass.
 */
@Override
public boolean onContextItemSelected(android.view.MenuItem item) {
	boolean handled = true;
	int index = item.getItemId();
	if (index != -1) {
		// listOffset is added here, as in onCreateContextMenu, to turn a list position into a
		// playlist index.
		index += listOffset;
		AudioItem itemInfo;
		Intent cacheIntent;
		switch(item.getGroupId()) {
			case 1:
				if (ringtoneEnabled) {
					this.setAsRingtone(index, 1);
				}
				break;
			case 2:
				if (notificationEnabled) {
					this.setAsRingtone(index, 2);
				}
				break;
			case 3:
				if (alarmEnabled) {
					this.setAsRingtone(index, 4);
				}
				break;
			case 4:
				Intent shareIntent = null;
				if (shareEnabled) {
					String message = null;
					if (playlist != null) {
						itemInfo = playlist.getItem(index);
						if (itemInfo != null) {
							message = buildNowPlayingText(itemInfo);
							if (message.length() == 0) {
								message = getString(R.string.listening_to, AppUtils.getLabel(this, themeId));
							}

							shareIntent = new Intent("android.intent.action.SEND");
							shareIntent.setType("text/plain");
							shareIntent.putExtra("android.intent.extra.TEXT", message);
						}
						else {
							Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
						}
					}
					else {
						Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
					}

					if (shareIntent != null) {
						this.startActivity(shareIntent);
					}
				}
				break;
			case 6:
				if (playlist != null) {
					itemInfo = playlist.getItem(index);
					if (itemInfo != null) {
						itemInfo.getTrackType().isStream();
						gettingTrackInfoItem = itemInfo;
						// Dialog 3 is prepared in onPrepareDialog, which starts the fetch for
						// gettingTrackInfoItem.
						this.showDialog(3);
					}
				}
				break;
			case 11:
				if (playlist != null) {
					itemInfo = playlist.getItem(index);
					if (itemInfo != null && itemInfo.isDownloadable() && !itemInfo.getTrackType().isStream()) {
						// A bound cache service is called directly; otherwise the same request
						// goes as a DOWNLOAD intent whose AUTOPLAY extra is true here and false
						// for group 12.
						if (audioCacheService != null) {
							audioCacheService.download(itemInfo.getUri(), false, true);
						}
						else {
							cacheIntent = new Intent("com.mivorio.dev553226.app520222.AudioCache.action.DOWNLOAD", null, this.getApplicationContext(), AudioCacheService.class);
							cacheIntent.putExtra("com.mivorio.dev553226.app520222.extra.FROM_URI", itemInfo.getUri());
							cacheIntent.putExtra("com.mivorio.dev553226.app520222.extra.AUTOPLAY", true);
							this.startService(cacheIntent);
						}
					}
				}
				break;
			case 12:
				if (playlist != null) {
					itemInfo = playlist.getItem(index);
					if (itemInfo != null && itemInfo.isDownloadable() && !itemInfo.getTrackType().isStream()) {
						if (audioCacheService != null) {
							audioCacheService.download(itemInfo.getUri(), false, false);
						}
						else {
							cacheIntent = new Intent("com.mivorio.dev553226.app520222.AudioCache.action.DOWNLOAD", null, this.getApplicationContext(), AudioCacheService.class);
							cacheIntent.putExtra("com.mivorio.dev553226.app520222.extra.FROM_URI", itemInfo.getUri());
							cacheIntent.putExtra("com.mivorio.dev553226.app520222.extra.AUTOPLAY", false);
							this.startService(cacheIntent);
						}
					}
				}
				break;
			case 13:
				if (playlist != null && audioCacheService != null) {
					itemInfo = playlist.getItem(index);
					if (itemInfo != null) {
						audioCacheService.cancelDownload(itemInfo.getUri());
					}
				}
				break;
			case 14:
				this.playTrack(index);
				break;
			case 15:
				this.playTrack(index);
				break;
			case 16:
				if (audioService != null && playlist != null) {
					boolean sameList = playlist.isSamePlaylist(audioService.getPlaylist()) && playlist.isCurrentTrack(index);
					if (sameList) {
						audioService.notifyPlaylistChanged();
						audioService.setAutoPlay(false);
						this.startService(new Intent(audioService.getPauseAction(), null, this, audioService.getClass()));
					}
				}
				break;
			case 17:
				if (audioService != null && playlist != null) {
					boolean sameList = playlist.isSamePlaylist(audioService.getPlaylist()) && playlist.isCurrentTrack(index);
					if (sameList) {
						audioService.notifyPlaylistChanged();
						audioService.setAutoPlay(false);
						this.startService(new Intent(audioService.getStopAction(), null, this, audioService.getClass()));
					}
				}
				break;
			case 18:
				if (audioService != null && playlist != null) {
					boolean sameList = playlist.isSamePlaylist(audioService.getPlaylist()) && playlist.isCurrentTrack(index);
					boolean shouldRefreshUI = false;
					if (sameList) {
						audioService.notifyPlaylistChanged();
						audioService.setAutoPlay(false);
						// Restarting the current track seeks the service to 0 and also resets the
						// cache service's stored position for that uri.
						audioService.seekTo(0);
						shouldRefreshUI = true;
						if (audioCacheService != null) {
							audioCacheService.setCurrent(playlist.getTrackUri(index), 0);
						}
					}
					else if (audioCacheService != null) {
						audioCacheService.setCurrent(playlist.getTrackUri(index), 0);
						shouldRefreshUI = true;
					}

					if (shouldRefreshUI) {
						BaseAdapter listAdapter = (BaseAdapter)this.getListAdapter();
						if (listAdapter != null) {
							listAdapter.notifyDataSetChanged();
						}
					}
				}
				break;
			case 19:
				if (playlist != null) {
					itemInfo = playlist.getItem(index);
					if (itemInfo != null) {
						if (audioCacheService != null) {
							audioCacheService.delete(itemInfo.getUri());
						}
						else {
							Intent cacheDeleteIntent = new Intent("com.mivorio.dev553226.app520222.AudioCache.action.DELETE", null, this.getApplicationContext(), AudioCacheService.class);
							cacheDeleteIntent.putExtra("com.mivorio.dev553226.app520222.extra.FROM_URI", itemInfo.getUri());
							this.startService(cacheDeleteIntent);
						}
					}
				}
				break;
			default:
				return super.onContextItemSelected(item);
		}

		return handled;
	}
	else {
		return super.onContextItemSelected(item);
	}
}

/**
 * Inflates the music controls, wires the buttons to onClick, applies the theme and background, and
 * restores the track-info and progress state. It then chooses the playlist source. When the
 * manager is not busy, an expandable playlist is loaded and any other is built from the resource
 * arrays at once. When the manager is busy, no new request is made and only the flags and progress
 * are restored.
 */
@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	this.setContentView(R.layout.audio_list);
	boolean retrievingPlaylist = false;
	ViewStub musicControls = (ViewStub)this.findViewById(R.id.music_controls);
	if (musicControls != null) {
		musicControls.setLayoutResource(R.layout.music_controls);
		// -1 is View.NO_ID, so the inflated layout keeps its own id.
		musicControls.setInflatedId(-1);
		View layout = musicControls.inflate();
		if (layout == null) {
			musicControls.setVisibility(View.GONE);
		}
		else {
			TextView mTrackTitle = (TextView)layout.findViewById(R.id.track_title);
			if (mTrackTitle != null) {
				try {
					// parseColor throws IllegalArgumentException for a bad string; it is caught so
					// the title keeps its default color.
					mTrackTitle.setTextColor(ColorUtils.parseColor("#bebebe"));
				} catch (IllegalArgumentException e) {
				}
			}
		}
	}

	if (playButton == null) {
		playButton = (ImageButton)this.findViewById(R.id.play);
	}

	if (playButton != null) {
		playButton.setOnClickListener(this);
	}

	if (pauseButton == null) {
		pauseButton = (ImageButton)this.findViewById(R.id.pause);
	}

	if (pauseButton != null) {
		pauseButton.setOnClickListener(this);
	}

	ImageButton button = (ImageButton)this.findViewById(R.id.prev);
	if (button != null) {
		button.setOnClickListener(this);
	}

	button = (ImageButton)this.findViewById(R.id.next);
	if (button != null) {
		button.setOnClickListener(this);
	}

	View view = this.findViewById(R.id.indicator_shuffle_box);
	if (view != null) {
		view.setOnClickListener(this);
	}

	view = this.findViewById(R.id.indicator_repeat_box);
	if (view != null) {
		view.setOnClickListener(this);
	}

	if (themeId == -1) {
		themeId = AppUtils.getThemeId(this);
	}

	ActionBar actionBar = this.getSupportActionBar();
	if (actionBar != null) {
		AppUtils.setupActionBar(actionBar, false, homeAsUpHelper.shouldUseHomeAsUp(this, "list"));
		AppUtils.applyTheme(this, actionBar, themeId);
	}

	ListView list = this.getListView();
	this.registerForContextMenu(list);
	this.backgroundImage = (ImageView)this.findViewById(R.id.background_image);
	if (backgroundImage != null) {
		BitmapUtils.loadScaledBitmap(backgroundImage, this.getResources(), R.drawable.audio89752_background_image);
	}

	view = findViewById(R.id.background_frosting);
	if (view != null) {
		view.setBackgroundColor(2134061875);
	}

	if (savedInstanceState != null) {
		showingTrackInfo = savedInstanceState.getBoolean("ShowingTrackInfo");
		lastBadHtml = savedInstanceState.getString("LastBad7Html");
		String html = "got mLastBad7Html: " + lastBadHtml;
		gettingTrackInfoItem = (AudioItem)savedInstanceState.getParcelable("GettingTrackInfo");
		// A pending track-info request forces the playlist load below to use a maximum age of 0.
		retrievingPlaylist = gettingTrackInfoItem != null;
		trackInfoTitle = savedInstanceState.getString("TrackInfoTitle");
		trackInfoAlbum = savedInstanceState.getString("TrackInfoAlbum");
		trackInfoArtist = savedInstanceState.getString("TrackInfoArtist");
		trackInfoYear = savedInstanceState.getString("TrackInfoYear");
		trackInfoShoutcast = savedInstanceState.getString("TrackInfoShoutcast");
		trackInfoDescription = savedInstanceState.getString("TrackInfoDescription");
		trackInfoScrollY = savedInstanceState.getInt("TrackInfoScrollY", 0);
		statusText = savedInstanceState.getString("StatusText");
		if (statusText != null) {
			this.setTrackTitle(statusText);
		}

		startProgressWhenReady = savedInstanceState.getBoolean("StartProgressWhenActionReady");
		needRefreshAction = savedInstanceState.getBoolean("NeedRefreshAction");
		playlistExpandable = savedInstanceState.getBoolean("PlaylistIsExpandable");
	}

	pendingTrackStart = false;
	boolean haveBackgroundOperations = Audio89752_PlaylistManager.isLoadingOrExpanding(this);
	if (!haveBackgroundOperations) {
		playlistExpandable = Playlist.isExpandable(this, R.array.Audio89752_track_types, R.array.Audio89752_track_files);
		if (playlistExpandable) {
			needRefreshAction = true;
			// 86400000 ms is one day (24 × 60 × 60 × 1000). The limit drops to 0 when track info
			// is being shown or restored.
			long maxAgeMilliseconds = !showingTrackInfo && !retrievingPlaylist?86400000L:0L;
			this.loadPlaylist(maxAgeMilliseconds);
		}
		else {
			playlist = new PlaylistBuilder(this).setPlaylistId("Audio89752/playlist_520222_553226_89752").addTracks(this, R.array.Audio89752_track_files, R.array.Audio89752_track_titles, R.array.Audio89752_track_descriptions, R.array.Audio89752_track_types).setExpandMode(ExpandMode.AUTOMATIC).setPlaylistMode(this.getPlaylistMode()).setRepeatMode(this.getRepeatMode()).setOwnerClassName(this.getClass().getName()).build();
			this.updateList(list);
		}
	}
	else {
		// A restored bundle already holds these flags, so they are recomputed only on a fresh
		// start.
		if (savedInstanceState == null) {
			playlistExpandable = Playlist.isExpandable(this, R.array.Audio89752_track_types, R.array.Audio89752_track_files);
			needRefreshAction = playlistExpandable;
		}

		if (Audio89752_PlaylistManager.isExpanding(this)) {
			this.showProgress();
		}
	}

	// 3 is AudioManager.STREAM_MUSIC, so the volume keys control music volume on this screen.
	this.setVolumeControlStream(3);
	ActivityRouter.onCreate(this, (LinearLayout)this.findViewById(R.id.contentLayout));
	ThemeManager.apply(this);
	Display display = ((WindowManager)this.getSystemService("window")).getDefaultDisplay();
	if (display != null) {
		rotation = display.getRotation();
	}

}

/**
 * Each entry stores the raw list position as its item id, and onContextItemSelected adds
 * listOffset again. The ringtone entry appears only on devices with phone service. An invalid
 * index leaves the menu with only what the superclass added.
 */
@Override
public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
	super.onCreateContextMenu(menu, view, menuInfo);
	AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
	int index = info.position + listOffset;
	if (playlist != null && playlist.isValidIndex(index)) {
		AudioItem itemInfo = playlist.getItem(index);
		if (itemInfo != null) {
			menu.setHeaderTitle(itemInfo.getTitle());
			menu.add(6, info.position, 0, R.string.audio_context_menu_track_info);
		}
		else {
			menu.setHeaderTitle(R.string.audio_context_menu_title);
		}

		if (ringtoneEnabled && this.isPhoneServiceAvailable()) {
			menu.add(1, info.position, 0, R.string.audio_context_menu_ringtone);
		}

		if (notificationEnabled) {
			menu.add(2, info.position, 0, R.string.audio_context_menu_notification_sound);
		}

		if (alarmEnabled) {
			menu.add(3, info.position, 0, R.string.audio_context_menu_alarm_sound);
		}

		if (shareEnabled) {
			menu.add(4, info.position, 0, R.string.audio_context_menu_share);
		}
	}

}

@Override
protected Dialog onCreateDialog(int id) {
	Dialog dialog;
	switch(id) {
		case 0:
			dialog = DialogFactory.createDialog(this);
			break;
		case 2:
			LayoutInflater factory = LayoutInflater.from(this);
			// Kept in a field so onPrepareDialog and onSaveInstanceState can reach the dialog's
			// views.
			trackInfoView = factory.inflate(R.layout.audio_track_info, null);
			dialog = new AlertDialog.Builder(this).setTitle(R.string.track_info_dialog_title).setView(trackInfoView).setPositiveButton(android.R.string.ok, new DialogClickListenerAlt(this)).setOnCancelListener(new DialogCancelListenerAlt(this)).create();
			break;
		case 3: {
			ProgressDialog progressDialog = new ProgressDialog(this);
			dialog = progressDialog;
			progressDialog.setMessage(this.getString(R.string.getting_track_info));
			progressDialog.setIndeterminate(true);
			progressDialog.setOnCancelListener(new LoadTaskCancelListenerAlt(this));
			break;
		}
		default:
			dialog = super.onCreateDialog(id);
			break;
	}

	return dialog;
}

/**
 * The share provider gets a share intent built at this moment. The refresh item is kept only when
 * needRefreshAction is set, and progress requested before the menu existed is shown now.
 */
@Override
public boolean onCreateOptionsMenu(Menu menu) {
	MenuInflater inflater = this.getSupportMenuInflater();
	inflater.inflate(R.menu.audio_list_options_menu, menu);
	if (shareMenuEnabled) {
		MenuItem shareItem = menu.findItem(R.id.share);
		if (shareItem != null) {
			ShareActionProvider shareProvider = (ShareActionProvider)shareItem.getActionProvider();
			if (shareProvider != null) {
				shareProvider.setShareHistoryFileName("share_history.xml");
				shareProvider.setShareIntent(createShareIntent());
			}
		}
	}
	else {
		menu.removeItem(R.id.share);
	}

	inflater.inflate(R.menu.default_options_menu, menu);
	if (needRefreshAction) {
		refreshMenuItem = menu.findItem(R.id.refresh);
		if (startProgressWhenReady) {
			this.showProgress();
		}
	}
	else {
		refreshMenuItem = null;
		menu.removeItem(R.id.refresh);
	}

	return super.onCreateOptionsMenu(menu);
}

@Override
protected void onDestroy() {
	ActivityRouter.onDestroy(this);
	super.onDestroy();
	// A running track-info task is cancelled so it does not report to a destroyed screen.
	if (trackInfoLoader != null) {
		trackInfoLoader.cancel(true);
		trackInfoLoader = null;
	}

	gettingTrackInfoItem = null;
	audioService = null;

	// Both drawables are cleared so the scaled background bitmap is not held by the destroyed
	// view.
	if (backgroundImage != null) {
		backgroundImage.setImageDrawable(null);
		backgroundImage.setBackgroundDrawable(null);
		backgroundImage = null;
	}

}

@Override
protected void onListItemClick(ListView l, View v, int position, long id) {
	int index = position + listOffset;
	// Guards against a negative index, which listOffset alone could not produce here.
	if (index >= 0) {
		this.playTrack(index);
	}

	super.onListItemClick(l, v, position, id);
}

@Override
public boolean onOptionsItemSelected(MenuItem item) {
	boolean handled = false;
	switch(item.getItemId()) {
		case R.id.refresh:
			this.saveListPosition();
			this.expandPlaylist();
			handled = true;
			break;
		case R.id.stop:
			if (audioService != null) {
				this.startService(new Intent(audioService.getStopAction(), null, this, audioService.getClass()));
			}

			handled = true;
			break;
		case R.id.share:
			this.startActivity(createShareIntent());
			handled = true;
			break;
		case R.id.goto_current_track:
			Toast.makeText(this, R.string.no_current_track, Toast.LENGTH_LONG).show();
			handled = true;
			break;
		// The shuffle items leave handled false, so they also reach AppUtils.handleOptionsItem and
		// then the superclass.
		case R.id.shuffle_mode_on:
			this.setShuffleMode(PlaylistMode.SHUFFLE, null);
			break;
		case R.id.shuffle_mode_off:
			this.setShuffleMode(PlaylistMode.SEQUENTIAL, null);
			break;
		case R.id.repeat_mode_off:
			// Repeat items take effect only when a playlist exists; otherwise they fall through to
			// AppUtils.
			if (playlist != null) {
				this.setRepeatMode(RepeatMode.OFF, null);
				handled = true;
			}
			break;
		case R.id.repeat_mode_single:
			if (playlist != null) {
				this.setRepeatMode(RepeatMode.ONE_TRACK, null);
				handled = true;
			}
			break;
		case R.id.repeat_mode_all:
			if (playlist != null) {
				this.setRepeatMode(RepeatMode.ALL_TRACKS, null);
				handled = true;
			}
	}

	if (!handled) {
		handled = AppUtils.handleOptionsItem(this, item);
	}

	return handled || super.onOptionsItemSelected(item);
}

@Override
protected void onPause() {
	ActivityRouter.onPause(this);
	super.onPause();
	// Runs on every pause, so updateList can restore the scroll position even after the process is
	// gone.
	this.saveListPosition();
	retainingConfig = false;
}

/**
 * For dialog 2, each section (artist, album, year, shoutcast, description) shows its heading, line
 * and text only when its text is non-empty. For dialog 3, the fetch for gettingTrackInfoItem
 * starts. A stream is fetched from its uri unless isNewBadHtml rejects it, in which case empty
 * info is shown. An asset is read through an AssetFileDescriptor, and any other item is fetched
 * remotely.
 */
@Override
protected void onPrepareDialog(int id, Dialog dialog) {
	super.onPrepareDialog(id, dialog);
	if (id == 2) {
		if (showingTrackInfo && trackInfoView != null) {
			ScrollView scrollView = null;
			TextView titleView = (TextView)trackInfoView.findViewById(R.id.title_text);
			if (titleView != null) {
				if (trackInfoTitle != null && trackInfoTitle.length() > 0) {
					titleView.setText(trackInfoTitle);
				}
				else {
					titleView.setText(this.getString(R.string.track_has_no_title));
				}
			}

			View heading = trackInfoView.findViewById(R.id.artist_heading);
			View line = trackInfoView.findViewById(R.id.artist_line);
			TextView textView = (TextView)trackInfoView.findViewById(R.id.artist_text);
			if (trackInfoArtist != null && trackInfoArtist.length() > 0) {
				if (heading != null) {
					heading.setVisibility(View.VISIBLE);
				}

				if (line != null) {
					line.setVisibility(View.VISIBLE);
				}

				if (textView != null) {
					textView.setText(trackInfoArtist);
					textView.setVisibility(View.VISIBLE);
				}
			}
			else {
				if (heading != null) {
					heading.setVisibility(View.GONE);
				}

				if (line != null) {
					line.setVisibility(View.GONE);
				}

				if (textView != null) {
					textView.setVisibility(View.GONE);
				}
			}

			heading = trackInfoView.findViewById(R.id.album_heading);
			line = trackInfoView.findViewById(R.id.album_line);
			textView = (TextView)trackInfoView.findViewById(R.id.album_text);
			if (trackInfoAlbum != null && trackInfoAlbum.length() > 0) {
				if (heading != null) {
					heading.setVisibility(View.VISIBLE);
				}

				if (line != null) {
					line.setVisibility(View.VISIBLE);
				}

				if (textView != null) {
					textView.setText(trackInfoAlbum);
					textView.setVisibility(View.VISIBLE);
				}
			}
			else {
				if (heading != null) {
					heading.setVisibility(View.GONE);
				}

				if (line != null) {
					line.setVisibility(View.GONE);
				}

				if (textView != null) {
					textView.setVisibility(View.GONE);
				}
			}

			heading = trackInfoView.findViewById(R.id.year_heading);
			line = trackInfoView.findViewById(R.id.year_line);
			textView = (TextView)trackInfoView.findViewById(R.id.year_text);
			if (trackInfoYear != null && trackInfoYear.length() > 0) {
				if (heading != null) {
					heading.setVisibility(View.VISIBLE);
				}

				if (line != null) {
					line.setVisibility(View.VISIBLE);
				}

				if (textView != null) {
					textView.setText(trackInfoYear);
					textView.setVisibility(View.VISIBLE);
				}
			}
			else {
				if (heading != null) {
					heading.setVisibility(View.GONE);
				}

				if (line != null) {
					line.setVisibility(View.GONE);
				}

				if (textView != null) {
					textView.setVisibility(View.GONE);
				}
			}

			heading = trackInfoView.findViewById(R.id.shoutcast_heading);
			line = trackInfoView.findViewById(R.id.shoutcast_line);
			textView = (TextView)trackInfoView.findViewById(R.id.shoutcast_text);
			if (trackInfoShoutcast != null && trackInfoShoutcast.length() > 0) {
				if (heading != null) {
					heading.setVisibility(View.VISIBLE);
				}

				if (line != null) {
					line.setVisibility(View.VISIBLE);
				}

				if (textView != null) {
					textView.setText(trackInfoShoutcast);
					textView.setVisibility(View.VISIBLE);
				}
			}
			else {
				if (heading != null) {
					heading.setVisibility(View.GONE);
				}

				if (line != null) {
					line.setVisibility(View.GONE);
				}

				if (textView != null) {
					textView.setVisibility(View.GONE);
				}
			}

			heading = trackInfoView.findViewById(R.id.description_heading);
			line = trackInfoView.findViewById(R.id.description_line);
			textView = (TextView)trackInfoView.findViewById(R.id.description_text);
			if (trackInfoDescription != null && trackInfoDescription.length() > 0) {
				if (heading != null) {
					heading.setVisibility(View.VISIBLE);
				}

				if (line != null) {
					line.setVisibility(View.VISIBLE);
				}

				if (textView != null) {
					textView.setText(trackInfoDescription);
					textView.setVisibility(View.VISIBLE);
					scrollView = (ScrollView)trackInfoView.findViewById(R.id.scrollview);
					if (scrollView != null) {
						// Scrolling is posted so it runs after the new text has been laid out.
						scrollView.post(new ScrollToBottomRunnableAlt(this, scrollView));
					}
				}
			}
			else {
				if (heading != null) {
					heading.setVisibility(View.GONE);
				}

				if (line != null) {
					line.setVisibility(View.GONE);
				}

				if (textView != null) {
					textView.setVisibility(View.GONE);
				}
			}
		}
	}
	else if (id == 3) {
		AudioItem item = gettingTrackInfoItem;
		if (item != null) {
			if (item.getTrackType().isStream()) {
				if (this.isNewBadHtml(item.getUri())) {
					gettingTrackInfoItem = item;
					PlayerListener listener = new PlayerListener(this, item);
					TrackInfoFetcher fetcher = new TrackInfoFetcher(listener);
					trackInfoLoader = fetcher;
					fetcher.execute(new String[]{item.getUri()});
				}
				else {
					this.showTrackInfo(item, TrackInfo.empty());
				}
			}
			else {
				gettingTrackInfoItem = item;
				MetadataCallback callback = new MetadataCallback(this, item);
				if (item.isAsset()) {
					MetadataTask task = new MetadataTask(callback);
					trackInfoLoader = task;

					try {
						String path = item.getUri();
						String assetFolder = playlist != null ? playlist.getFolder() : null;
						if (assetFolder != null && !"".equals(assetFolder)) {
							// The playlist folder prefixes the asset path; for example, folder
							// "audio" and uri "a.mp3" open "audio/a.mp3".
							path = assetFolder + "/" + path;
						}

						task.execute(new AssetFileDescriptor[]{this.getAssets().openFd(path)});
					}
					catch(IOException e) {
						// openFd failed: the request is ended and TrackInfoLoadedRunnableAlt is
						// posted, so no task is left running.
						e.printStackTrace();
						trackInfoLoader = null;
						gettingTrackInfoItem = null;
						if (handler != null) {
							handler.post(new TrackInfoLoadedRunnableAlt(this, item));
						}
					}
				}
				else {
					RemoteTrackInfoTask task = new RemoteTrackInfoTask(callback);
					trackInfoLoader = task;
					task.execute(new String[]{item.getUri()});
				}
			}
		}
		else {
			// Nothing is pending, for example when the dialog is prepared again after its request
			// ended, so only an error toast is posted.
			if (handler != null) {
				handler.post(new TrackInfoErrorToastRunnable(this));
			}

			return;
		}
	}

}

/**
 * Checks the submenu item that matches the stored mode; any repeat mode not listed checks "off".
 */
@Override
public boolean onPrepareOptionsMenu(Menu menu) {
	MenuItem shuffleMenu = menu.findItem(R.id.shuffle_mode);
	PlaylistMode playlistMode;
	if (shuffleMenu != null) {
		SubMenu shuffleSubMenu = shuffleMenu.getSubMenu();
		if (shuffleSubMenu != null) {
			playlistMode = this.getPlaylistMode();
			int menuResId = R.id.shuffle_mode_on;
			if (playlistMode == PlaylistMode.SEQUENTIAL) {
				menuResId = R.id.shuffle_mode_off;
			}

			MenuItem item = shuffleSubMenu.findItem(menuResId);
			if (item != null) {
				item.setChecked(true);
			}
		}
	}

	MenuItem repeatMenu = menu.findItem(R.id.repeat_mode);
	if (repeatMenu != null) {
		SubMenu repeatSubMenu = repeatMenu.getSubMenu();
		if (repeatSubMenu != null) {
			RepeatMode repeatMode = this.getRepeatMode();
			int menuResId = R.id.repeat_mode_off;
			switch(repeatMode) {
				case OFF:
					menuResId = R.id.repeat_mode_off;
					break;
				case ONE_TRACK:
					menuResId = R.id.repeat_mode_single;
					break;
				case ALL_TRACKS:
					menuResId = R.id.repeat_mode_all;
					break;
				default:
					menuResId = R.id.repeat_mode_off;
			}

			MenuItem item = repeatSubMenu.findItem(menuResId);
			if (item != null) {
				item.setChecked(true);
			}
		}
	}

	return super.onPrepareOptionsMenu(menu);
}

@Override
protected void onRestart() {
	super.onRestart();
	// Only expandable playlists are refreshed. A stored EXPANDED status triggers a new expansion,
	// and SAVED reloads the file with the one-day limit.
	if (playlistExpandable) {
		ActivityRouter.onRestart();
		PlaylistStatus playlistStatus = Audio89752_PlaylistManager.getStoredStatus(this);
		if (playlistStatus == PlaylistStatus.EXPANDED) {
			this.expandPlaylist();
		}
		else if (playlistStatus == PlaylistStatus.SAVED) {
			this.loadPlaylist(86400000L);
		}
	}

}

@Override
protected void onRestoreInstanceState(Bundle savedInstanceState) {
	super.onRestoreInstanceState(savedInstanceState);
	listState = savedInstanceState.getParcelable("listState");
}

@Override
protected void onResume() {
	super.onResume();
	if (listState != null) {
		// The saved scroll state is applied once and cleared, so later resumes keep the current
		// scroll.
		this.getListView().onRestoreInstanceState(listState);
		listState = null;
	}

	ActivityRouter.onResume(this);
}

@Override
public Object onRetainNonConfigurationInstance() {
	// Set here and cleared in onPause.
	retainingConfig = true;
	return super.onRetainNonConfigurationInstance();
}

@Override
public void onSaveInstanceState(Bundle outState) {
	super.onSaveInstanceState(outState);
	ListView list = this.getListView();
	listState = list.onSaveInstanceState();
	outState.putParcelable("listState", listState);
	// Only a pending request is stored; onCreate treats its presence as a request to resume.
	if (gettingTrackInfoItem != null) {
		outState.putParcelable("GettingTrackInfo", gettingTrackInfoItem);
	}

	outState.putString("LastBad7Html", lastBadHtml);
	outState.putBoolean("ShowingTrackInfo", showingTrackInfo);
	// The scroll offset is read live only while the dialog is showing; otherwise the old value is
	// saved as it is.
	if (showingTrackInfo && trackInfoView != null) {
		View scrollView = trackInfoView.findViewById(R.id.scrollview);
		if (scrollView != null) {
			trackInfoScrollY = scrollView.getScrollY();
			outState.putInt("TrackInfoScrollY", trackInfoScrollY);
		}
	}

	outState.putString("TrackInfoTitle", trackInfoTitle);
	outState.putString("TrackInfoAlbum", trackInfoAlbum);
	outState.putString("TrackInfoArtist", trackInfoArtist);
	outState.putString("TrackInfoYear", trackInfoYear);
	outState.putString("TrackInfoShoutcast", trackInfoShoutcast);
	outState.putString("TrackInfoDescription", trackInfoDescription);
	outState.putBoolean("StartProgressWhenActionReady", startProgressWhenReady);
	outState.putBoolean("NeedRefreshAction", needRefreshAction);
	outState.putBoolean("PlaylistIsExpandable", playlistExpandable);
	outState.putString("StatusText", statusText);
}

/**
 * Binds both services once per start, and the bound and binding flags prevent a second bind.
 * Receivers are registered only when their field is null, which onStop ensures, so none is
 * registered twice. The final updateSeekBar refreshes the controls if the service is already
 * connected.
 */
@Override
protected void onStart() {
	super.onStart();
	ActivityRouter.onStart(this);
	AppUtils.updateActionBar(this.getSupportActionBar(), themeId);
	playerType = PodcastPreferences.getPlayerType(this);
	if (!bound && !binding) {
		binding = true;
		Intent audioIntent = new Intent("com.mivorio.dev553226.app520222.audio.action.START", null, this, AudioService.class);
		audioIntent.putExtra("com.mivorio.dev553226.app520222.extra.PLAYER_TYPE", 0);
		// Flag 1 is Context.BIND_AUTO_CREATE, which creates the service if it is not running.
		this.bindService(audioIntent, audioServiceConnection, 1);
		this.bindService(new Intent(this, AudioCacheService.class), cacheServiceConnection, 1);
	}

	IntentFilter filter;
	if (audioServiceReceiver == null) {
		filter = new IntentFilter("com.mivorio.dev553226.app520222.broadcast.STATE_CHANGED");
		filter.addAction("com.mivorio.dev553226.app520222.broadcast.NOW_PLAYING_TEXT_CHANGED");
		filter.addAction("com.mivorio.dev553226.app520222.broadcast.POSITION_CHANGED");
		filter.addAction("com.mivorio.dev553226.app520222.broadcast.TRACK_CHANGED");
		filter.addAction("com.mivorio.dev553226.app520222.broadcast.ERROR");
		filter.addCategory("android.intent.category.DEFAULT");
		audioServiceReceiver = new Audio89752$AudioServiceReceiver(this);
		if (audioServiceReceiver != null) {
			this.registerReceiver(audioServiceReceiver, filter);
		}
	}

	if (setRingtoneReceiver == null) {
		filter = new IntentFilter("com.mivorio.dev553226.app520222.SetRingtoneService.RINGTONE_SET");
		filter.addAction("com.mivorio.dev553226.app520222.SetRingtoneService.ERROR");
		filter.addCategory("android.intent.category.DEFAULT");
		setRingtoneReceiver = new Audio89752$SetRingtoneReceiver(this);
		if (setRingtoneReceiver != null) {
			this.registerReceiver(setRingtoneReceiver, filter);
		}
	}

	if (playlistManagerReceiver == null) {
		filter = new IntentFilter("com.mivorio.dev553226.app520222.Audio89752.PlaylistManager.broadcast.PLAYLIST_LOADED");
		filter.addAction("com.mivorio.dev553226.app520222.Audio89752.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
		filter.addAction("com.mivorio.dev553226.app520222.Audio89752.PlaylistManager.broadcast.PLAYLIST_SAVED");
		filter.addAction("com.mivorio.dev553226.app520222.Audio89752.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
		filter.addAction("com.mivorio.dev553226.app520222.Audio89752.PlaylistManager.broadcast.ERROR");
		filter.addCategory("android.intent.category.DEFAULT");
		playlistManagerReceiver = new Audio89752$PlaylistManagerReceiver(this);
		if (playlistManagerReceiver != null) {
			this.registerReceiver(playlistManagerReceiver, filter);
		}
	}

	this.updateSeekBar();
}

@Override
protected void onStop() {
	super.onStop();
	// The playlist is not saved while the manager is still saving or expanding.
	if (playlistExpandable && !Audio89752_PlaylistManager.isSavingOrExpanding(this)) {
		this.savePlaylist();
	}

	if (trackInfoTask != null) {
		trackInfoTask.cancel(true);
		trackInfoTask = null;
	}

	// Services are unbound only after a completed bind; binding is cleared too, so the next
	// onStart binds again.
	if (bound) {
		this.unbindService(audioServiceConnection);
		this.unbindService(cacheServiceConnection);
		bound = false;
		binding = false;
	}

	if (audioServiceReceiver != null) {
		this.unregisterReceiver(audioServiceReceiver);
		audioServiceReceiver = null;
	}

	if (setRingtoneReceiver != null) {
		this.unregisterReceiver(setRingtoneReceiver);
		setRingtoneReceiver = null;
	}

	if (playlistManagerReceiver != null) {
		this.unregisterReceiver(playlistManagerReceiver);
		playlistManagerReceiver = null;
	}

	// The dropped view references are looked up again by setTrackTitle and updateSeekBar after a
	// restart.
	trackTitleView = null;
	seekBar = null;
	this.hideProgress();
	ActivityRouter.onStop(this);
}

@Override
protected void onUserLeaveHint() {
	AudioService service = audioService;
}
}
