/*
 * Runs a list screen for one fixed playlist of audio tracks, with play, pause, previous, next,
 * shuffle and repeat controls, a per-track context menu and a track-info dialog. The playlist
 * comes straight from resource arrays, or, when it is expandable, from a playlist manager service.
 * That service loads a saved JSON file or expands the arrays, then answers by broadcast; the
 * receiver swaps the new list in, reconciles it with the playback service and redraws. Playback is
 * driven by starting AudioService with action intents, while bound references to it and to the
 * cache service are used to read state; both services and three broadcast receivers are attached
 * in onStart and released in onStop. Shuffle and repeat modes live in a shared preferences file,
 * and scroll position and other screen state live in the activity's own preferences and the
 * saved-instance bundle.
 */
package com.mivorio.dev553226.app520222;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.RingtoneManager;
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

/**
 * The activity is its own click listener: onCreate points the play, pause, previous, next, shuffle
 * and repeat views here, and onClick tells them apart by view id.
 */
public class Audio89747 extends SherlockListActivity implements View.OnClickListener
{
	static boolean enabled = true;
	/**
	 * Static, so every instance of this screen shares one helper; onCreate asks it whether the
	 * "list" screen should show the home-as-up affordance.
	 */
	private static HomeAsUpHelper homeAsUpHelper = new HomeAsUpHelper();
	
	/**
	 * These flags gate the matching context menu entries twice: onCreateContextMenu adds an entry
	 * only when its flag is set, and onContextItemSelected acts only when the flag is still set.
	 */
	private boolean							ringtoneEnabled = true;
	private boolean							notificationEnabled = true;
	private boolean							alarmEnabled = true;
	private boolean							shareEnabled = true;
	/**
	 * Decides whether onCreateOptionsMenu keeps the share action with its provider or removes it
	 * from the menu.
	 */
	private boolean							shareMenuEnabled = true;
	
	private ImageView						backgroundImage;
	private ImageButton						playButton;
	private ImageButton						pauseButton;
	boolean									indicatorVisible = false;
	/**
	 * Set in onCreate from the resource arrays or the saved bundle. When true, the playlist goes
	 * through the playlist manager, onRestart reloads or re-expands it, and onStop saves it.
	 */
	private boolean							playlistIsExpandable;
	/**
	 * Compared with a stream's URI in isNewBadHtml; a match makes the info dialog post empty track
	 * info instead of starting a fetch. It survives recreation through the "LastBad7Html" bundle
	 * key.
	 */
	volatile String							lastBad7Html;
	/**
	 * Last text given to setStatusText. It is kept even when the title view is missing so it can
	 * be saved in the bundle, and the service receiver compares it with the no_track string.
	 */
	String									statusText;
	/**
	 * While true, onPrepareDialog fills the info dialog and onSaveInstanceState records its scroll
	 * offset; a restored true value also makes onCreate load the playlist with a zero cache age.
	 */
	boolean									showingTrackInfo;
	/**
	 * The track-info strings are filled by setTrackInfo, saved and restored through the bundle,
	 * and read by onPrepareDialog; a null or empty string hides that section of the dialog.
	 */
	String									trackInfoTitle;
	String									trackInfoArtist;
	String									trackInfoAlbum;
	String									trackInfoYear;
    String                                  trackInfoShoutcast;
	String									trackInfoDescription;
	/**
	 * Vertical scroll offset of the info dialog, captured in onSaveInstanceState and reset to 0 by
	 * refreshInfoView.
	 */
	int										trackInfoScrollY;
	private View							trackInfoView;
	/**
	 * One-shot request consumed by setupList: when set, the first track is started if the service
	 * is idle or busy with another playlist, and then the flag is cleared.
	 */
	boolean									needsSync;
	/**
	 * Track whose info the dialog with id 3 is fetching. It is saved under "GettingTrackInfo", so
	 * a fetch cut short by recreation is known to the next instance, and it is cleared once a
	 * result is posted.
	 */
	AudioItem								pendingItem;
	
	/**
	 * List view state restored by onRestoreInstanceState and applied, then dropped, in onResume.
	 */
	private Parcelable						listState;
	/**
	 * Raised in onRetainNonConfigurationInstance and lowered again in onPause.
	 */
	private boolean							retainingInstance;
	
	/**
	 * Null until a playlist is built or loaded. The playlist manager receiver replaces it with
	 * each freshly loaded or expanded list.
	 */
	Playlist								playlist;
	private PlaylistManagerReceiver			playlistManagerReceiver;
	/**
	 * At most one cache sync pass is kept here; each new pass, a lost cache service and onStop
	 * cancel the one running.
	 */
	private AltCacheSyncTask				metadataLoader;
	/**
	 * The running info fetch for the dialog with id 3, which is a TrackInfoFetcher, MetadataTask
	 * or RemoteTrackInfoTask depending on the track; onDestroy cancels it.
	 */
	MetadataCallback3						trackInfoTask;
	/**
	 * Bound playback service, null until a connection is made and again after onDestroy; the code
	 * here checks it for null before use, directly or through isPlayingPlaylist.
	 */
	AudioService							audioService;
	private AudioServiceReceiver			audioServiceReceiver;
	private SetRingtoneReceiver				setRingtoneReceiver;
	AudioCacheService						audioCacheService;
	AudioCacheStore							cacheStore;
	/**
	 * Both connections are made once per activity with this instance, bound together in onStart
	 * and unbound together in onStop.
	 */
	private ServiceConnection				audioConnection = new PlaybackServiceConnection2(this);
	private ServiceConnection				cacheConnection = new CacheServiceConnection3(this);
	boolean									cacheBound;
	/**
	 * serviceBinding is true from the moment a bind is requested until onStop, which keeps onStart
	 * from binding a second time; onStop unbinds only when serviceConnected is set.
	 */
	boolean									serviceConnected = false;
	private boolean							serviceBinding = false;
	
	/**
	 * Remembers a progress request made before the refresh menu item existed; onCreateOptionsMenu
	 * replays it once the item is found, and the flag is also saved in the bundle.
	 */
	private boolean							progressPending;
	private MenuItem						refreshItem;
	/**
	 * When false, onCreateOptionsMenu removes the refresh entry; onCreate sets it only for an
	 * expandable playlist.
	 */
	private boolean							needRefreshAction;

	/**
	 * -1 until onCreate reads the display's rotation.
	 */
	private int								displayRotation = -1;
	
	/**
	 * Created while the activity is constructed, so runnables posted to it from the info tasks run
	 * on that thread's looper.
	 */
	private final Handler					handler = new Handler();
	
	/**
	 * -1 means the theme has not been read yet; onCreate loads it once through AppUtils, and later
	 * calls keep the same value.
	 */
	private int themeId = -1;

	/**
	 * Started in the Paused state to make the current time blink; every other state stops it and
	 * forces the time view visible again, so the time never stays hidden.
	 */
	RepeatingTask timeBlinker = new RepeatingTask(new PlayIndicatorBlinker(this));
	
	/**
	 * Posted on the seek bar one second ahead by updateSeekBar, and only while the service reports
	 * that it is playing.
	 */
	Runnable seekUpdater = new ProgressUpdater(this);

	/**
	 * Builds the share text for one item. For example, title "Intro" with artist "Band" and album
	 * "Live" gives "Intro (Band, Live)". A downloadable item gets its URI appended after a space.
	 * With no title, only the URI is used, or an empty string. The result is always wrapped in the
	 * listening_to format, even when it is empty.
	 */
	private String listeningText(@SuppressWarnings("hiding") AudioItem item)
	{
		String playingText = "";
		if (item != null)
		{
			playingText = item.getTitle();

			if ((playingText != null) && (playingText.length() > 0))
			{
				String artist = item.getArtist();
				String album = item.getAlbum();
				String year = item.getYear();

				boolean hasArtist = ((artist != null) && (artist.length() > 0));
				boolean hasAlbum = ((album != null) && (album.length() > 0));
				boolean hasYear = ((year != null) && (year.length() > 0));

				// Parentheses appear only when at least one of artist, album or year is present,
				// and commas go only between the parts that exist, so album and year alone give
				// "Intro (Live, year)".
				if (hasArtist || hasAlbum || hasYear)
				{
					playingText = playingText + " (";
					if (hasArtist)
					{
						playingText = playingText + artist;
						if (hasAlbum)
						{
							playingText = playingText + ", " + album;
						}
						if (hasYear)
						{
							playingText = playingText + ", " + year;
						}
					}
					else if (hasAlbum)
					{
						playingText = playingText + album;
						if (hasYear)
						{
							playingText = playingText + ", " + year;
						}						
					}
					else if (hasYear)
					{
						playingText = playingText + year;
					}
					playingText = playingText + ")";
				}

				// The URI is appended only on the titled path; an untitled item already shows its
				// URI alone.
				if (item.isDownloadable())
				{
					if (playingText.length() > 0)
					{
						playingText = playingText + " ";
					}
					playingText = playingText + item.getUri();
				}
			}
			else
			{
				String uri = item.getUri();
				if ((uri != null) && (uri.length() > 0))
				{
					playingText = item.getUri();
				}
				else
				{
					playingText = "";
				}
			}
		}
		else
		{
			playingText = "";
		}
		return getString(R.string.listening_to, playingText);
	}
	
	/**
	 * The checks run in a fixed order: mounted external storage, a loaded playlist, a valid index,
	 * a non-stream track, and a phone only for the ringtone type. The first failure shows a long
	 * toast and stops. Only when every check passes does SetRingtoneService get the item, the
	 * playlist folder and the type.
	 */
	private void setAsRingtone(int trackIndex, int ringtoneType)
	{
		// Setting a sound needs mounted external storage
		String extStorageState = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(extStorageState))
		{
			if (playlist != null)
			{
				AudioItem item = null;

				// An out-of-range index leaves item null, which ends in the
				// could-not-get-selected-item toast instead of an exception.
				if (playlist.isValidIndex(trackIndex))
				{
					item = playlist.getItem(trackIndex);
				}

				if (item != null)
				{
					// A live stream has no fixed length to store, so it is refused for every sound
					// type, with the type's name in the message.
					if (item.getTrackType().isStream())
					{
						Toast.makeText(this, getString(R.string.unable_to_set_live_stream,
								ringtoneTypeName(ringtoneType)),
							Toast.LENGTH_LONG).show();
					}
					else if (!hasPhoneService() && (ringtoneType == RingtoneManager.TYPE_RINGTONE))
					{
						// Only the ringtone type needs telephony; notification and alarm sounds
						// still go through on a device whose phone type is none.
						Toast.makeText(this, R.string.unable_to_set_ringtone_on_wifi,
								Toast.LENGTH_LONG).show();
					}
					else
					{
						// The service answers with RINGTONE_SET or ERROR broadcasts, which
						// SetRingtoneReceiver is registered for in onStart.
						Intent serviceIntent = new Intent(this, SetRingtoneService.class);
						serviceIntent.putExtra("com.mivorio.dev553226.app520222.SetRingtoneService.AUDIO_ITEM", item);
						serviceIntent.putExtra("com.mivorio.dev553226.app520222.SetRingtoneService.AUDIO_FOLDER", playlist.getFolder());
						serviceIntent.putExtra("com.mivorio.dev553226.app520222.SetRingtoneService.RINGTONE_TYPE", ringtoneType);
						startService(serviceIntent);
					}
				}
				else
				{
					Toast.makeText(this, R.string.error_could_not_get_selected_item,
						Toast.LENGTH_LONG).show();
				}
			}
			else
			{
				Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
			}
		}
		else
		{
			Toast.makeText(this, getString(R.string.unable_to_set_no_external_storage,
					ringtoneTypeName(ringtoneType)),
				Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Asks the playlist manager to read "Audio89747_playlist.json" and passes along the age limit;
	 * callers pass one day or 0. The answer arrives as a PLAYLIST_LOADED or PLAYLIST_NOT_LOADED
	 * broadcast, and the latter makes the receiver expand the playlist from resources instead.
	 */
	private void requestPlaylistLoad(long cacheAgeMilliSecs)
	{
		Intent filesServiceIntent = new Intent("com.mivorio.dev553226.app520222.Audio89747.PlaylistManager.action.LOAD", null, this,
				Audio89747_PlaylistManager.class);
		filesServiceIntent.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILENAME",
				"Audio89747_playlist.json");
		filesServiceIntent.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.MAX_AGE_MILLISECS", cacheAgeMilliSecs);
		startService(filesServiceIntent);
	}
	
	/**
	 * Binds the current playlist to the list, restores the scroll position written by
	 * saveListState, then runs the one-shot sync. It does nothing when no list view is passed.
	 */
	final void setupList(ListView listView)
	{
		if (listView != null)
		{
			// The first call creates the adapter; later calls, made after each load or expansion,
			// only hand the same adapter the new playlist so the list keeps its adapter.
			if (getListAdapter() == null)
			{
				setListAdapter(new PlaylistAdapter(this, playlist, R.layout.audio_list_row_audio89747));
			}
			else
			{
				PlaylistAdapter adapter = (PlaylistAdapter) getListAdapter();
				if (adapter != null)
				{
					adapter.setPlaylist(playlist);
				}
			}

			// Restore list scroll position, if possible
			SharedPreferences preferences = getPreferences(MODE_PRIVATE);
			if (preferences != null)
			{
				// On a first run both keys are missing, so the defaults 0 and 0 put the first row
				// at the top.
				int index = preferences.getInt("listIndex", 0);
				int top = preferences.getInt("listTop", 0);
				getListView().setSelectionFromTop(index, top);
			}
			
			// The check needs both the playlist and a bound service. If the service is already
			// playing this playlist, it is left alone. needsSync is cleared either way, so the
			// automatic start happens at most once per request.
			if (needsSync && (playlist != null) && (audioService != null)) {
				boolean isPlaylist = playlist.isSamePlaylist(audioService.getPlaylist());
				if (audioService.isIdle()
						|| (audioService.isActive() && !isPlaylist)) {
					playTrack(0);
				}
				needsSync = false;
			}
		}
	}
	
	/**
	 * Fills the dialog strings from the item and any stream info. With song title "S", the title
	 * becomes the item title, two line separators, then "S". The stream block lists online or
	 * offline status, then current, unique, peak and maximum listeners, then bitrate, one per
	 * line. TrackInfo.empty() is matched by identity and treated like null. The item must not be
	 * null.
	 */
	final void setTrackInfo(AudioItem item, TrackInfo trackInfo)
	{
		if ((trackInfo != null) && (trackInfo != TrackInfo.empty()))
		{
			String lineSeparator = System.getProperty("line.separator");
			if (trackInfo.getSongTitle().length() > 0)
			{
				trackInfoTitle = item.getTitle() + lineSeparator + lineSeparator + trackInfo.getSongTitle();
			}
			else
			{
				trackInfoTitle = item.getTitle();
			}
			trackInfoShoutcast = new StringBuilder()
					.append(trackInfo.getStreamStatus() != 0
							? getString(R.string.metadata_status_online)
							: getString(R.string.metadata_status_offline))
					.append(lineSeparator)
					.append(getString(R.string.metadata_current_listeners,
							Integer.valueOf(trackInfo.getCurrentListeners()), Integer.valueOf(trackInfo.getUniqueListeners())))
					.append(lineSeparator)
					.append(getString(R.string.metadata_peak_listeners,
							Integer.valueOf(trackInfo.getPeakListeners())))
					.append(lineSeparator)
					.append(getString(R.string.metadata_max_listeners,
							Integer.valueOf(trackInfo.getMaxListeners())))
					.append(lineSeparator)
					.append(getString(R.string.metadata_bitrate,
							Integer.valueOf(trackInfo.getBitrate())))
					.toString();
		}
		else
		{
			trackInfoTitle = item.getTitle();
			trackInfoShoutcast = "";
		}
		// Artist, album and year are always blanked here, so onPrepareDialog hides those three
		// sections for info set this way.
		trackInfoArtist = "";
		trackInfoAlbum = "";
		trackInfoYear = "";
		trackInfoDescription = item.getDescription();
	}
	
	/**
	 * Clears the fetch state before posting, so a later request starts fresh even if the posted
	 * runnable has not run yet; the dialog update itself runs later on the handler's thread.
	 */
	final void postTrackInfo(AudioItem item, TrackInfo trackInfo)
	{
		trackInfoTask = null;
		pendingItem = null;
		if (handler != null) {
			handler.post(new PlayTrackRunnable2(this, item, trackInfo));
		}
	}

	/**
	 * Forgets the finished or cancelled track-info fetch.
	 */
	final void resetTrackInfo()
	{
		trackInfoTask = null;
		pendingItem = null;
	}

	/**
	 * Newly loaded track info is shown from its top; only a dialog restored with the activity
	 * keeps its saved scroll position.
	 */
	final void refreshInfoView()
	{
		trackInfoScrollY = 0;
	}

	/**
	 * Starts a new pass that brings this playlist's cache entries in line with the cached files
	 * and the playback state; a pass still running is cancelled first.
	 */
	final void updateControls()
	{
		if (metadataLoader != null)
		{
			metadataLoader.cancel(true);
		}
		metadataLoader = new AltCacheSyncTask();
		// The screen reference is set before execute, so the pass has it from its first step.
		metadataLoader.activity = this;
		metadataLoader.execute();
	}

	/**
	 * The cache service is gone: a running cache pass would touch it, so it is cancelled, and the
	 * reference is dropped.
	 */
	final void clearCacheService()
	{
		if (metadataLoader != null)
		{
			metadataLoader.cancel(true);
			metadataLoader = null;
		}
		audioCacheService = null;
	}

	/**
	 * Any mode other than SHUFFLE, including modes added later, shows the shuffle-off icon.
	 */
	private void showPlaylistMode(PlaylistMode playOrder)
	{
		ImageView shuffleIndicator = (ImageView) findViewById(R.id.indicator_shuffle);
		if (shuffleIndicator != null)
		{
			switch (playOrder)
			{
				case SEQUENTIAL:
					shuffleIndicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_off));
					break;
				case SHUFFLE:
					shuffleIndicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_on));
					break;
				default:
					shuffleIndicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_off));
					break;
			}
		}
	}

	/**
	 * Applies a play order everywhere in turn: the screen's playlist, the service's playlist, the
	 * indicator, the stored preference and an optional toast. Passing null or an empty message
	 * skips the toast, which the options menu relies on.
	 */
	private void setPlaylistMode(PlaylistMode playOrder, String message)
	{
		if (playlist != null)
		{
			playlist.setPlaylistMode(playOrder);
			if (playOrder == PlaylistMode.SHUFFLE)
			{
				playlist.shuffle();
			}
		}

		Playlist service = null;
		if (audioService != null)
		{
			service = audioService.getPlaylist();
		}

		if (service != null)
		{
			service.setPlaylistMode(playOrder);

			if (playOrder == PlaylistMode.SHUFFLE)
			{
				// The service's copy is reshuffled only when its order differs from the screen's
				// list. When the service holds the list that was just shuffled, a second shuffle
				// would put the two out of step.
				if ((playlist == null) || (!service.hasSameOrder(playlist)))
				{
					service.shuffle();
				}
			}
		}
		
		showPlaylistMode(playOrder);

		// This preferences file is shared with getPlaylistMode and getRepeatMode; modes are stored
		// by enum name and read back with valueOf, so renaming a constant breaks stored values.
		SharedPreferences preferences = getSharedPreferences("com.mivorio.dev553226.app520222.AudioActivity", MODE_PRIVATE);
		if (preferences != null)
		{
			SharedPreferences.Editor editor = preferences.edit();
			if (editor != null)
			{
				editor.putString("PLAYLIST_MODE", playOrder.name());
				editor.commit();
			}
		}
		
		if ((message != null) && (message.length() > 0))
		{
			showToast(message);
		}
	}

	private void showRepeatMode(RepeatMode repeatMode)
	{
		ImageView repeatIndicator = (ImageView) findViewById(R.id.indicator_repeat);
		if (repeatIndicator != null)
		{
			switch (repeatMode)
			{
				case OFF:
					repeatIndicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_off));
					break;
				case ONE_TRACK:
					repeatIndicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_one));
					break;
				case ALL_TRACKS:
					repeatIndicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_all));
					break;
				default:
					repeatIndicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_off));
					break;
			}
		}
	}
	
	/**
	 * Sets the mode on the service and on the local playlist independently, so either may be
	 * missing. The indicator and stored preference are updated even when both are null.
	 */
	private void setRepeatMode(RepeatMode repeatMode, String message)
	{
		if (audioService != null)
		{
			audioService.setRepeatMode(repeatMode);
		}
		if (playlist != null)
		{
			playlist.setRepeatMode(repeatMode);
		}
		
		showRepeatMode(repeatMode);

		SharedPreferences preferences = getSharedPreferences("com.mivorio.dev553226.app520222.AudioActivity", MODE_PRIVATE);
		if (preferences != null)
		{
			SharedPreferences.Editor editor = preferences.edit();
			if (editor != null)
			{
				editor.putString("REPEAT_MODE", repeatMode.name());
				editor.commit();
			}
		}
		
		if ((message != null) && (message.length() > 0))
		{
			showToast(message);
		}
	}
	
	private void updatePlayPauseButtons(boolean playing)
	{
		// The pause button is shown only while this screen's playlist is playing
		boolean play = (playing && isPlayingPlaylist());
		
		// Views are looked up lazily and kept, so the method still works when it is called before
		// the controls have been found.
		if (playButton == null)
		{
			playButton = (ImageButton) findViewById(R.id.play);
		}
		if (playButton != null)
		{
			if (play)
			{
				playButton.setVisibility(View.GONE);
			}
			else
			{
				playButton.setVisibility(View.VISIBLE);
			}
		}

		if (pauseButton == null)
		{
			pauseButton = (ImageButton) findViewById(R.id.pause);
		}
		if (pauseButton != null)
		{
			if (play)
			{
				pauseButton.setVisibility(View.VISIBLE);
			}
			else
			{
				pauseButton.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * True only when the cache service is bound, the URI is non-empty, and the file the service
	 * maps that URI to exists on disk.
	 */
	final boolean isCached(String uri)
	{
		return ((audioCacheService != null) && (uri != null) && (uri.length() > 0)
				&& new File(audioCacheService.getCacheFile(uri)).exists());
	}
	
	/**
	 * Null URIs are never new; when lastBad7Html is null, any non-null URI counts as new.
	 */
	private boolean isNewBadHtml(String uri)
	{
		return ((uri != null) && !uri.equals(lastBad7Html));
	}
	
	/**
	 * Selects the track locally, hands the whole playlist to the service with autoplay off, and
	 * starts the service's play action with the track index. Nothing is started while the service
	 * is unbound.
	 */
	private void playTrack(int index)
	{
		if (playlist != null)
		{
			playlist.setCurrentTrack(index);
		}

		// The index is an adapter position; the adapter is built over the same playlist, so it
		// must already be set before a track can be played.
		AudioItem item = (AudioItem) getListAdapter().getItem(index);
		if (item != null)
		{
			if (audioService != null)
			{
				audioService.setPlaylist(playlist);
				audioService.notifyPlaylistChanged();
				audioService.setAutoPlay(false);
				Intent startIntent = new Intent(audioService.getPlayAction(), null,
						this, audioService.getClass());
				startIntent.putExtra("com.mivorio.dev553226.app520222.extra.TRACK_INDEX", index);
				startService(startIntent);
				// Clearing the title view makes the next updateSeekBar look it up again and reset
				// the status text from the service's now-playing text.
				trackTitleView = null;

				// With no live connection, the same intent is bound again and the binding flag
				// stops onStart from repeating it; otherwise the seek bar is refreshed at once.
				if (!serviceConnected) {
					serviceBinding = true;
					bindService(startIntent, audioConnection, Context.BIND_AUTO_CREATE);
				} else {
					updateSeekBar();
				}
			}
		}
	}

	// Carries the service's current track and state over to a freshly loaded playlist
	private void syncServicePlaylist(Playlist freshServicePlaylist)
	{
		// When the service already plays a different playlist, the service is left untouched. When
		// its copy is identical to the screen's list, only the player state is copied.
		if ((audioService != null) && (freshServicePlaylist != null))
		{
			Playlist servicePlaylist = audioService.getPlaylist();
			if (servicePlaylist != null) {
				Playlist.prepareComparison();
				if (!servicePlaylist.isIdenticalTo(playlist))
				{
					if (!servicePlaylist.isSamePlaylist(freshServicePlaylist))
					{
						return;
					}
					// The service's own index is reused when it still points at the service's
					// current item. Otherwise the item is looked up in the fresh list, first as an
					// item and then by URI; -1 from both lookups leaves the fresh list's current
					// track unchanged.
					int freshCurrentTrackIndex = servicePlaylist.getCurrentTrackIndex();
					if ((freshCurrentTrackIndex == -1) || !AudioItem.isSameTrack(servicePlaylist.getItem(freshCurrentTrackIndex), audioService.getCurrentItem()))
					{
						AudioItem audioItem = audioService.getCurrentItem();
						if (audioItem != null)
						{
							freshCurrentTrackIndex = freshServicePlaylist.indexOfItem(audioItem);
							if (freshCurrentTrackIndex == -1)
							{
								freshCurrentTrackIndex = freshServicePlaylist.indexOfUri(audioItem.getUri());
							}
						}
						else
						{
							freshCurrentTrackIndex = -1;
						}
					}
					if (freshServicePlaylist.isValidIndex(freshCurrentTrackIndex))
					{
						freshServicePlaylist.setCurrentTrack(freshCurrentTrackIndex);
					}
				}
				// The player state is copied even when no current track could be matched, so play
				// and pause indicators stay correct.
				freshServicePlaylist.setPlayerState(audioService.getState());
			}
			audioService.setPlaylist(freshServicePlaylist);
			audioService.notifyPlaylistChanged();
		}
	}

	/**
	 * One Toast is reused, so a new message replaces the text of the one on screen instead of
	 * queuing behind it.
	 */
	private Toast			toast = null;
	
	private void showToast(String message)
	{
		if ((message != null) && (message.length() > 0))
		{
			if (toast == null)
			{
				toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
			}

			if (toast != null)
			{
				toast.setText(message);
				toast.show();
			}
		}
	}
	
	/**
	 * Maps the three RingtoneManager types to display names; any other value throws
	 * IllegalArgumentException.
	 */
	private String ringtoneTypeName(int type)
	{
		String typeName;
		
		switch (type)
		{
		case RingtoneManager.TYPE_RINGTONE:
			typeName = getString(R.string.ringtone);
			break;
		case RingtoneManager.TYPE_NOTIFICATION:
			typeName = getString(R.string.notification_sound);
			break;
		case RingtoneManager.TYPE_ALARM:
			typeName = getString(R.string.alarm_sound);
			break;
		default:
			throw new IllegalArgumentException("Invalid type: " + type);
		}
		
		return typeName;
	}
	
	public class AudioCacheServiceReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Cache broadcasts need no handling on this screen
		}
	}
	
	/**
	 * Updates the controls from playback broadcasts. Every action is ignored unless this screen's
	 * playlist is the one the service holds, so another screen's playback never moves this seek
	 * bar.
	 */
	public class AudioServiceReceiver extends BroadcastReceiver
	{
		final Audio89747 screen;
		
		public AudioServiceReceiver(Audio89747 screen) {
			super();
			this.screen = screen;
		}

		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			
			if (isPlayingPlaylist())
			{
				if ("com.mivorio.dev553226.app520222.broadcast.STATE_CHANGED".equals(action))
				{
					// The STATE extra must hold the exact name of a PlaybackState constant, since
					// Enum.valueOf rejects anything else.
					PlaybackState state = PlaybackState.valueOf(intent.getStringExtra("com.mivorio.dev553226.app520222.extra.STATE"));
					intent.getIntExtra("com.mivorio.dev553226.app520222.extra.PLAYER_TYPE", 0);
					switch (state)
					{
						case Stopped:
							// The seek bar reference is dropped in onStop, so it is looked up
							// again here before it is reset.
							if (seekBar == null)
							{
								seekBar = (SeekBar) (screen).findViewById(R.id.seekbar);
							}
							if (seekBar != null)
							{
								seekBar.setProgress(0);
							}
							screen.setCurrentTime("0:00");
							updatePlayPauseButtons(false);
							if (timeBlinker != null) {
								if (currentTimeView != null) {
									timeBlinker.stop();
									currentTimeView.setVisibility(View.VISIBLE);
								}
							}
							// A stale track name is cleared on stop, but a no_track message stays
							// visible.
							if ((screen.statusText != null) && !screen.statusText.equals(screen.getString(R.string.no_track)))
							{
								screen.setStatusText("");
							}
							break;
						case Preparing:
							// Preparing shows the new now-playing text, switches to the pause
							// button early, and resets the time to zero with the blinker stopped.
							if (screen.audioService != null)
							{
								screen.setStatusText(screen.audioService.getNowPlayingText());
							}
							updatePlayPauseButtons(true);
							if (timeBlinker != null) {
								if (currentTimeView != null) {
									timeBlinker.stop();
									currentTimeView.setVisibility(View.VISIBLE);
								}
							}
							if (seekBar != null) {
								seekBar.setProgress(0);
							}
							screen.setCurrentTime("0:00");
							break;
						case Paused:
							updatePlayPauseButtons(false);
							if (timeBlinker != null) {
								timeBlinker.start();
							}
							break;
						case Playing:
							updateSeekBar();
							updatePlayPauseButtons(true);
							if (timeBlinker != null) {
								if (currentTimeView != null) {
									timeBlinker.stop();
									currentTimeView.setVisibility(View.VISIBLE);
								}
							}
							break;
					}
					
					// Rows are redrawn after every state change so per-track indicators follow the
					// service, including for states the switch does not list.
					BaseAdapter adapter = (BaseAdapter) getListAdapter();
					if (adapter != null)
					{
						adapter.notifyDataSetChanged();
					}
				}
				else if ("com.mivorio.dev553226.app520222.broadcast.POSITION_CHANGED".equals(action))
				{
					// Position updates are dropped until the seek bar has been found by another
					// path; no lookup is done on this frequent broadcast.
					if (seekBar != null)
					{
						int position = intent.getIntExtra("com.mivorio.dev553226.app520222.extra.SEEK_POSITION", 0);

						seekBar.setProgress(position);
						setCurrentTime(TimeFormatter.format(position));
					}
				}
				else if ("com.mivorio.dev553226.app520222.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(action))
				{
					String newStatusText = intent.getStringExtra("com.mivorio.dev553226.app520222.extra.NOW_PLAYING_TEXT");
					// An empty text becomes the no_track message. A real title arriving while the
					// service is stopped is blanked unless no_track is already showing, so a
					// stopped player does not show a track name.
					if ((newStatusText == null) || (newStatusText.length() == 0))
					{
						newStatusText = screen.getString(R.string.no_track);
					}
					else if ((audioService != null)
							&& (audioService.getState() == PlaybackState.Stopped)
							&& (screen.statusText != null)
							&& !screen.statusText.equals(screen.getString(R.string.no_track)))
					{
						newStatusText = "";
					}
					screen.setStatusText(newStatusText);
				}
				else if ("com.mivorio.dev553226.app520222.broadcast.TRACK_CHANGED".equals(action))
				{
					// Track changes need no handling here
				}
				else if ("com.mivorio.dev553226.app520222.broadcast.ERROR".equals(action))
				{
					// A broadcast without a message leaves the current status text as it is.
					String message = intent.getStringExtra("com.mivorio.dev553226.app520222.extra.ERROR_MESSAGE");
					if (message != null)
					{
						screen.setStatusText(message);
					}
				}
			}
		}
	}
	
	public class SetRingtoneReceiver extends BroadcastReceiver
	{
		final Audio89747 screen;

		public SetRingtoneReceiver(Audio89747 screen) {
			super();
			this.screen = screen;
		}

		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			
			if ("com.mivorio.dev553226.app520222.SetRingtoneService.RINGTONE_SET".equals(action))
			{
				// Not currently used
			}
			else if ("com.mivorio.dev553226.app520222.SetRingtoneService.ERROR".equals(action))
			{
				// Not currently used
			}
		}		
	}
	
	/**
	 * Handles the playlist manager's answers: swaps in the list it loaded or expanded, reapplies
	 * the stored modes, reconciles the service, and controls the refresh progress.
	 */
	public class PlaylistManagerReceiver extends BroadcastReceiver
	{
		final Audio89747 screen;

		public PlaylistManagerReceiver(Audio89747 screen) {
			super();
			this.screen = screen;
		}

		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			if ("com.mivorio.dev553226.app520222.Audio89747.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action))
			{
				// Computed before the playlist is replaced, because it must compare the service's
				// list with the old screen list; after the swap the answer would change.
				boolean isSyncNeeded = ((screen.audioService != null) &&
						((screen.audioService.getPlaylist() == null)
							|| screen.audioService.getPlaylist().isSamePlaylist(screen.playlist)));

				// Modes are taken from preferences so the fresh list follows the user's current
				// choice instead of whatever was stored in the file.
				RepeatMode repeatMode = screen.getRepeatMode();
				PlaylistMode playlistMode = screen.getPlaylistMode();
				
				Playlist freshList = Audio89747_PlaylistManager.getCurrentPlaylist();
				if (freshList != null)
				{
					screen.playlist = freshList;
					screen.playlist.setRepeatMode(repeatMode);
					screen.playlist.setPlaylistMode(playlistMode);
					
					// The service is reconciled before setupList, so the current track is already
					// marked when the list draws and when the one-shot sync check runs.
					screen.syncServicePlaylist(screen.playlist);
					
					screen.setupList(screen.getListView());
					screen.showPlaylistMode(screen.getPlaylistMode());
					screen.showRepeatMode(screen.getRepeatMode());

					// A loaded list is saved again at once; an expanded list is not saved here
					// because expandPlaylist already asks the manager to save after expanding.
					screen.savePlaylist();

					if (isSyncNeeded)
					{
						screen.audioService.setPlaylist(screen.playlist);
						screen.audioService.notifyPlaylistChanged();
					}

					screen.updateSeekBar();
					
					// After a reload while playback is paused, the time display starts blinking
					// again.
					if ((audioService != null) && isPlayingPlaylist()
							&& (audioService.getState() == PlaybackState.Paused))
					{
						if (timeBlinker != null) {
							timeBlinker.start();
						}
					}
				}
			}
			else if ("com.mivorio.dev553226.app520222.Audio89747.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals(action))
			{
				// With no usable saved file, the list is built again from the resource arrays.
				expandPlaylist();
			}
			else if ("com.mivorio.dev553226.app520222.Audio89747.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals(action))
			{
				// Same swap as for a loaded list, without the save; progress is hidden even when
				// the manager has no playlist to hand over.
				boolean isSyncNeeded = ((screen.audioService != null) &&
						((screen.audioService.getPlaylist() == null) || screen.audioService.getPlaylist().isSamePlaylist(screen.playlist)));

				RepeatMode repeatMode = screen.getRepeatMode();
				PlaylistMode playlistMode = screen.getPlaylistMode();

				Playlist freshList = Audio89747_PlaylistManager.getCurrentPlaylist();
				if (freshList != null)
				{
					screen.playlist = freshList;
					screen.playlist.setRepeatMode(repeatMode);
					screen.playlist.setPlaylistMode(playlistMode);
					
					screen.syncServicePlaylist(screen.playlist);

					screen.setupList(screen.getListView());
					screen.showPlaylistMode(screen.getPlaylistMode());
					screen.showRepeatMode(screen.getRepeatMode());

					if (isSyncNeeded)
					{
						screen.audioService.setPlaylist(screen.playlist);
						screen.audioService.notifyPlaylistChanged();
					}
				}

				screen.hideProgress();
			}
			else if ("com.mivorio.dev553226.app520222.Audio89747.PlaylistManager.broadcast.PLAYLIST_SAVED".equals(action))
			{
				// Not currently used
			}
			else if ("com.mivorio.dev553226.app520222.Audio89747.PlaylistManager.broadcast.ERROR".equals(action))
			{
				// The STATUS extra must name a PlaylistStatus constant; only ERROR_EXPANDING hides
				// the progress, and other statuses change nothing.
				String statusString = intent.getStringExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.STATUS");
				
				if (statusString != null)
				{
					PlaylistStatus status = PlaylistStatus.valueOf(statusString);

					switch (status)
					{
						case ERROR_EXPANDING:
							screen.hideProgress();
							break;
					}

				}
			}
		}		
	}
	
	/**
	 * Both time setters find their view on first use and quietly do nothing when the layout lacks
	 * it.
	 */
	private void setTotalTime(String time)
	{
		if (totalTimeView == null)
		{
			totalTimeView = (TextView) findViewById(R.id.time_total);
		}
		if (totalTimeView != null)
		{
			totalTimeView.setText(time);
		}
	}
	
	final void setCurrentTime(String time)
	{
		if (currentTimeView == null)
		{
			currentTimeView = (TextView) findViewById(R.id.time_current);
		}
		if (currentTimeView != null)
		{
			currentTimeView.setText(time);
		}
	}

	/**
	 * Cached views. trackTitleView and seekBar are cleared in onStop so they are looked up again
	 * after a restart; a null trackTitleView also tells updateSeekBar to refresh the status text.
	 */
	TextView							currentTimeView;
	private TextView					totalTimeView;
	private TextView					trackTitleView;
	SeekBar								seekBar;
	
	/**
	 * Builds a trackless starter playlist with this screen's id and the stored modes, puts it in
	 * the manager's shared slot, and asks the manager to fill it from the resource arrays and save
	 * it. Progress shows until PLAYLIST_EXPANDED or an ERROR_EXPANDING answer arrives.
	 */
	final void expandPlaylist()
	{
		Intent expandIntent = new Intent("com.mivorio.dev553226.app520222.Audio89747.PlaylistManager.action.EXPAND", null,
				getApplicationContext(), Audio89747_PlaylistManager.class);
		Playlist initialPlaylist = new PlaylistBuilder(this)
			.setPlaylistId("Audio89747/playlist_520222_553226_89747")
			.setExpandMode(ExpandMode.AUTOMATIC)
			.setPlaylistMode(getPlaylistMode())
			.setRepeatMode(getRepeatMode())
			.setOwnerClassName(getClass().getName())
			.build();
		if (initialPlaylist != null)
		{
			// The starter goes into the slot before the service is started; the receiver later
			// reads the result from the same slot through getCurrentPlaylist.
			Audio89747_PlaylistManager.setCurrentPlaylist(initialPlaylist);
			expandIntent.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILES_RES_ID", R.array.Audio89747_track_files);
			expandIntent.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.TITLES_RES_ID", R.array.Audio89747_track_titles);
			expandIntent.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.DESCRIPTIONS_RES_ID", R.array.Audio89747_track_descriptions);
			expandIntent.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.TRACK_TYPES_RES_ID", R.array.Audio89747_track_types);
			expandIntent.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILENAME", "Audio89747_playlist.json");
			expandIntent.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.SAVE_AFTER_EXPANDING", true);
			startService(expandIntent);
			showProgress();
		}
		else
		{
			// If the builder returns nothing, the list is rebound to whatever playlist the screen
			// already has.
			Toast.makeText(this, R.string.unable_to_expand_playlist, Toast.LENGTH_LONG).show();
			setupList(getListView());
		}
	}
	
	/**
	 * The text is stored before the view lookup, so it is saved in the bundle even when the layout
	 * has no title view.
	 */
	final void setStatusText(String status)
	{
		statusText = status;
		
		if (trackTitleView == null)
		{
			trackTitleView = (TextView) findViewById(R.id.track_title);
		}
		if (trackTitleView != null)
		{
	    	trackTitleView.setText(status);
		}
	}
	
	/**
	 * Reads the stored repeat mode, defaulting to OFF. Since valueOf never returns null, the
	 * playlist, service and OFF fallbacks apply only when the preferences object itself is null.
	 */
	final RepeatMode getRepeatMode()
	{
		RepeatMode repeatMode = null;

		SharedPreferences preferences = getSharedPreferences("com.mivorio.dev553226.app520222.AudioActivity", MODE_PRIVATE);
		if (preferences != null)
		{
			String modeName = preferences.getString("REPEAT_MODE", RepeatMode.OFF.name());
			repeatMode = RepeatMode.valueOf(modeName);
		}

		if (repeatMode == null)
		{
			if (playlist != null)
			{
				repeatMode = playlist.getRepeatMode();
			}
			else if (audioService != null)
			{
				repeatMode = audioService.getRepeatMode();
			}
			else
			{
				repeatMode = RepeatMode.OFF;
			}
		}
		
		return repeatMode;
	}
	
	/**
	 * Same rule as getRepeatMode, with SEQUENTIAL as the default and the final fallback.
	 */
	final PlaylistMode getPlaylistMode()
	{
		PlaylistMode playlistMode = null;
		
		SharedPreferences preferences = getSharedPreferences("com.mivorio.dev553226.app520222.AudioActivity", MODE_PRIVATE);
		if (preferences != null)
		{
			String modeName = preferences.getString("PLAYLIST_MODE", PlaylistMode.SEQUENTIAL.name());
			playlistMode = PlaylistMode.valueOf(modeName);
		}

		if (playlistMode == null)
		{
			if (playlist != null)
			{
				playlistMode = playlist.getPlaylistMode();
			}
			else if (audioService != null)
			{
				playlistMode = audioService.getPlaylistMode();
			}
			else
			{
				playlistMode = PlaylistMode.SEQUENTIAL;
			}
		}

		return playlistMode;
	}

	/**
	 * Records the first visible row and its pixel offset; a row scrolled 30 pixels above the top
	 * with index 12 is saved as 12 and -30, which setSelectionFromTop restores exactly. Player
	 * state and current track are stored alongside whenever a playlist exists.
	 */
	private void saveListState()
	{
		int index = getListView().getFirstVisiblePosition();
		
		View v = getListView().getChildAt(0);
		int top = (v == null ? 0 : v.getTop());
		
		// getPreferences is this activity's private file, separate from the shared file that holds
		// the shuffle and repeat modes.
		SharedPreferences preferences = getPreferences(MODE_PRIVATE);
		if (preferences != null)
		{
			SharedPreferences.Editor editor = preferences.edit();
			if (editor != null) {
				editor.putInt("listIndex", index);
				editor.putInt("listTop", top);
				if (playlist != null) {
					editor.putString("playerState", playlist.getPlayerState().name());
					editor.putInt("currentTrack", playlist.getCurrentTrackIndex());
				}
				editor.commit();
			}
		}
	}
	
	/**
	 * Identity only: true while the service holds this screen's playlist, whether it is playing,
	 * paused or stopped.
	 */
	final boolean isPlayingPlaylist()
	{
		return ((audioService != null) && (playlist != null)
				&& playlist.isSamePlaylist((audioService.getPlaylist())));
	}

	private boolean hasPhoneService()
	{
		// A missing telephony service is treated as having a phone; only PHONE_TYPE_NONE reports
		// none.
		TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		
		return ((manager == null) || (manager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE));
	}
	
	/**
	 * Picks share text in this order: the service's now-playing text when it is not no_track, plus
	 * the URI of a downloadable current item; otherwise the screen playlist's current item through
	 * listeningText; otherwise the app's label.
	 */
	private Intent buildShareIntent()
	{
		AudioItem audioItem;
		String playingText = "";

		if ((audioService != null) && audioService.hasCurrentTrack())
		{
			String playingTrack = audioService.getNowPlayingText();
			if ((playingTrack != null) && (playingTrack.length() > 0)
					&& !playingTrack.equals(getString(R.string.no_track)))
			{
				playingText = getString(R.string.listening_to, playingTrack);
			}
			audioItem = audioService.getCurrentItem();
			if ((audioItem != null) && audioItem.isDownloadable())
			{
				if (playingText.length() > 0)
				{
					playingText = playingText + " ";
				}
				playingText = playingText + audioItem.getUri();
			}
		}
		else if ((playlist != null) && (playlist.getCurrentTrackIndex() != -1))
		{
			audioItem = playlist.getCurrentItem();
			playingText = listeningText(audioItem);
		}

		// The label fallback also covers a service track with an empty now-playing text that is
		// not downloadable.
		if (playingText.length() == 0)
		{
			playingText = getString(R.string.listening_to, AppUtils.getLabel(this, themeId));
		}

        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, playingText);

        return shareIntent;
	}
	
	/**
	 * Before the options menu exists there is no refresh item, so the request is remembered and
	 * onCreateOptionsMenu shows the spinner later.
	 */
	private void showProgress()
	{		
		if (refreshItem != null)
		{
			refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
			progressPending = false;
		}
		else
		{
			progressPending = true;
		}
	}

	/**
	 * Clears any pending request as well as the spinner, so a later menu creation does not bring
	 * the progress back.
	 */
	final void hideProgress()
	{
		if (refreshItem != null)
		{
			refreshItem.setActionView(null);
		}
		progressPending = false;
	}
	
	/**
	 * Looks the seek bar up again on each call and enables it only while the service holds this
	 * screen's playlist. It then syncs maximum, position, both time labels and the button state; a
	 * position or duration of -1 shows "0:00".
	 */
	final void updateSeekBar()
	{
		seekBar = (SeekBar) findViewById(R.id.seekbar);

		if (seekBar != null)
		{
			if ((audioService != null) && isPlayingPlaylist())
			{
				seekBar.setEnabled(true);

				if (audioService.hasCurrentTrack())
				{
					seekBar.setMax(audioService.getDuration());

					// The title view is null after onStop or playTrack, so setting the status here
					// both finds the view again and refreshes its text.
					if (trackTitleView == null)
					{
						setStatusText(audioService.getNowPlayingText());
					}

					int position = audioService.getCurrentPosition();
					if (position != -1)
					{
						seekBar.setProgress(position);
						setCurrentTime(TimeFormatter.format(position));
					}
					else
					{
						seekBar.setProgress(0);
						setCurrentTime("0:00");
					}

					int duration = audioService.getDuration();
					if (duration != -1)
					{
						setTotalTime(TimeFormatter.format(duration));
					}
					else
					{
						setTotalTime("0:00");
					}

					// The one-second progress updater is posted only while playing, so a paused
					// track's time stays still.
					if (audioService.isPlaying()) {
						seekBar.postDelayed(seekUpdater, 1000);
					}
				}
				else
				{
					seekBar.setProgress(0);
				}
				
				// A new listener is attached on each call, replacing the previous one.
				seekBar.setOnSeekBarChangeListener(new PlaybackSeekListener(this));

				updatePlayPauseButtons(audioService.isPlaying());
			}
			else
			{
				seekBar.setEnabled(false);
			}
		}
	}

	/**
	 * The playlist to save travels through the manager's shared slot, which must be filled before
	 * the service starts.
	 */
	final void savePlaylist()
	{
		final Intent startIntent = new Intent("com.mivorio.dev553226.app520222.Audio89747.PlaylistManager.action.SAVE", null, this,
				Audio89747_PlaylistManager.class);
		startIntent.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILENAME", "Audio89747_playlist.json");

		Audio89747_PlaylistManager.setCurrentPlaylist(playlist);
		startService(startIntent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed()
	{
		// The router sees the back press before the superclass finishes the activity.
		ActivityRouter.onBackPressed(this);
		super.onBackPressed();
	}
	
	/**
	 * The transport buttons go to the service through action intents. Previous and next use the
	 * service only while it plays this playlist; otherwise they just move the local selection and
	 * redraw. Shuffle toggles, and repeat cycles through OFF, ONE_TRACK and ALL_TRACKS.
	 */
	@Override
	public void onClick(View view)
	{
		if (view != null)
		{
			int id = view.getId();
			if (id == R.id.play)
			{
				if (audioService != null)
				{
					// Play first gives the service this playlist, then resumes from the playlist's
					// current index, or 0 when no playlist is loaded.
					audioService.setPlaylist(playlist);
					audioService.notifyPlaylistChanged();
					int index = 0;
					if (playlist != null)
					{
						index = playlist.getCurrentTrackIndex();
					}
					Intent startIntent = new Intent(audioService.getPlayAction(), null,
							this, audioService.getClass());
					startIntent.putExtra("com.mivorio.dev553226.app520222.extra.TRACK_INDEX", index);
					startIntent.putExtra("com.mivorio.dev553226.app520222.extra.PLAYER_TYPE", 0);
					startService(startIntent);
				}
			}
			else if (id == R.id.pause)
			{
				if (audioService != null)
				{
					Intent startIntent = new Intent(audioService.getPauseAction(), null,
							this, audioService.getClass());
					startService(startIntent);
				}
			}
			else if (id == R.id.stop)
			{
				if (audioService != null)
				{
					Intent startIntent = new Intent(audioService.getStopAction(), null,
							this, audioService.getClass());
					startService(startIntent);
				}
			}
			else if (id == R.id.prev)
			{
				if (isPlayingPlaylist())
				{
					Intent startIntent = new Intent(audioService.getPreviousAction(), null,
							this, audioService.getClass());
					startService(startIntent);
				}
				else
				{
					if (playlist != null)
					{
						playlist.previous();

						BaseAdapter adapter = (BaseAdapter) getListAdapter();
						if (adapter != null)
						{
							adapter.notifyDataSetChanged();
						}
					}
					else
					{
						Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
					}
				}
			}
			else if (id == R.id.next)
			{
				if (isPlayingPlaylist())
				{
					Intent startIntent = new Intent(audioService.getNextAction(), null,
							this, audioService.getClass());
					startService(startIntent);
				}
				else
				{
					if (playlist != null)
					{
						playlist.next(AdvanceReason.MANUAL);
						
						BaseAdapter adapter = (BaseAdapter) getListAdapter();
						if (adapter != null)
						{
							adapter.notifyDataSetChanged();
						}
					}
					else
					{
						Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
					}
				}
			}
			else if (id == R.id.indicator_shuffle_box)
			{
				if (getPlaylistMode() == PlaylistMode.SEQUENTIAL)
				{
					setPlaylistMode(PlaylistMode.SHUFFLE, getString(R.string.audio_shuffle_is_on));
				}
				else
				{
					setPlaylistMode(PlaylistMode.SEQUENTIAL, getString(R.string.audio_shuffle_is_off));
				}
			}
			else if (id == R.id.indicator_repeat_box)
			{
				// Each tap advances one step: OFF to ONE_TRACK to ALL_TRACKS and back to OFF, each
				// with its own toast.
				RepeatMode repeatMode = getRepeatMode();
				switch (repeatMode)
				{
					case OFF:
						setRepeatMode(RepeatMode.ONE_TRACK, getString(R.string.repeating_current_song));
						break;
					case ONE_TRACK:
						setRepeatMode(RepeatMode.ALL_TRACKS, getString(R.string.repeating_all_songs) );
						break;
					case ALL_TRACKS:
						setRepeatMode(RepeatMode.OFF, getString(R.string.repeat_is_off));
						break;
				}
			}
		}
	}

	/**
	 * Menu item ids carry list positions, and listOffset turns them into track indexes; the group
	 * id selects the action. Groups that are handled return true even when nothing could be done,
	 * and an item id of -1 or an unknown group goes to the superclass.
	 */
	@Override
	public boolean onContextItemSelected(android.view.MenuItem item)
	{
		boolean result = false;
		
		int itemId = item.getItemId();
		if (itemId != -1)
		{
			itemId = listOffset + itemId;

			switch (item.getGroupId())
			{
			case 1:
				if (ringtoneEnabled)
				{
					setAsRingtone(itemId, RingtoneManager.TYPE_RINGTONE);
				}
				result = true;
				break;
			case 2:
				if (notificationEnabled)
				{
					setAsRingtone(itemId, RingtoneManager.TYPE_NOTIFICATION);
				}
				result = true;
				break;
			case 3:
				if (alarmEnabled)
				{
					setAsRingtone(itemId, RingtoneManager.TYPE_ALARM);
				}
				result = true;
				break;
			case 4:
				if (shareEnabled)
				{
					AudioItem item1;
					String playingText;

					Intent shareIntent = null;

					if (playlist != null)
					{
						item1 = playlist.getItem(itemId);
						if (item1 != null)
						{
							playingText = listeningText(item1);

							if (playingText.length() == 0)
							{
								playingText = getString(R.string.listening_to, AppUtils.getLabel(this, themeId));
							}

							shareIntent = new Intent(android.content.Intent.ACTION_SEND);
							shareIntent.setType("text/plain");
							shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, playingText);
						}
						else
						{
							Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
						}
					}
					else
					{
						Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
					}

					if (shareIntent != null)
					{
						startActivity(shareIntent);
					}
				}

				result = true;
				break;
			case 6:
				if (playlist != null)
				{
					AudioItem item1 = playlist.getItem(itemId);
					if (item1 != null) {
						item1.getTrackType().isStream();
						// The item is stored before showDialog because onPrepareDialog for id 3
						// reads pendingItem to start the fetch.
						pendingItem = item1;
						showDialog(3);
					}
				}
				result = true;
				break;
			case 11:
				if (playlist != null)
				{
					final AudioItem item1 = playlist.getItem(itemId);
					if (item1 != null)
					{
						// Only downloadable, non-stream tracks are cached. Group 11 downloads with
						// autoplay and group 12 without; when the cache service is unbound, the
						// same request is sent as a DOWNLOAD intent.
						if (item1.isDownloadable() && !item1.getTrackType().isStream())
						{
							if (audioCacheService != null)
							{
								audioCacheService.download(item1.getUri(), false, true);
							}
							else
							{
								Intent startIntent = new Intent("com.mivorio.dev553226.app520222.AudioCache.action.DOWNLOAD", null,
										getApplicationContext(), AudioCacheService.class);
								startIntent.putExtra("com.mivorio.dev553226.app520222.extra.FROM_URI", item1.getUri());
								startIntent.putExtra("com.mivorio.dev553226.app520222.extra.AUTOPLAY", true);
								startService(startIntent);
							}
						}
					}
				}
				result = true;
				break;
			case 12:
				if (playlist != null)
				{
					final AudioItem item1 = playlist.getItem(itemId);
					if (item1 != null)
					{
						if (item1.isDownloadable() && !item1.getTrackType().isStream())
						{
							if (audioCacheService != null)
							{
								audioCacheService.download(item1.getUri(), false, false);
							}
							else
							{
								Intent startIntent = new Intent("com.mivorio.dev553226.app520222.AudioCache.action.DOWNLOAD", null,
										getApplicationContext(), AudioCacheService.class);
								startIntent.putExtra("com.mivorio.dev553226.app520222.extra.FROM_URI", item1.getUri());
								startIntent.putExtra("com.mivorio.dev553226.app520222.extra.AUTOPLAY", false);
								startService(startIntent);
							}
						}
					}
				}
				result = true;
				break;
			case 13:
				if ((playlist != null))
				{
					if (audioCacheService != null)
					{
						AudioItem item1 = playlist.getItem(itemId);
						if (item1 != null)
						{
							audioCacheService.cancelDownload(item1.getUri());
						}
					}
				}
				result = true;
				break;
			case 14:
				playTrack(itemId);
				result = true;
				break;
			case 15:
				playTrack(itemId);
				result = true;
				break;
			case 16:
				// Groups 16 and 17 pause or stop only when the chosen row is the current track of
				// the playlist the service holds; any other row is ignored.
				if ((audioService != null) && (playlist != null))
				{
					if (playlist.isSamePlaylist((audioService.getPlaylist()))
							&& playlist.isCurrentTrack(itemId))
					{
						audioService.notifyPlaylistChanged();
						audioService.setAutoPlay(false);

						Intent startIntent = new Intent(audioService.getPauseAction(), null,
								this, audioService.getClass());
						startService(startIntent);
					}
				}
				result = true;
				break;
			case 17:
				if ((audioService != null) && (playlist != null))
				{
					if (playlist.isSamePlaylist((audioService.getPlaylist()))
							&& playlist.isCurrentTrack(itemId))
					{
						audioService.notifyPlaylistChanged();
						audioService.setAutoPlay(false);

						Intent startIntent = new Intent(audioService.getStopAction(), null,
								this, audioService.getClass());
						startService(startIntent);
					}
				}
				result = true;
				break;
			case 18:
				if ((audioService != null) && (playlist != null))
				{
					boolean needsRefresh = false;

					if (playlist.isSamePlaylist((audioService.getPlaylist()))
							&& playlist.isCurrentTrack(itemId))
					{
						audioService.notifyPlaylistChanged();
						audioService.setAutoPlay(false);
						// The track is rewound and its saved position reset to 0; the list is
						// redrawn so its row shows the change.
						audioService.seekTo(0);
						if (audioCacheService != null) {
							audioCacheService.setCurrent(playlist.getTrackUri(itemId), 0);
						}

						needsRefresh = true;
					}
					else if (audioCacheService != null) {
						audioCacheService.setCurrent(playlist.getTrackUri(itemId), 0);
						needsRefresh = true;
					}
					
					if (needsRefresh) {
						BaseAdapter adapter = (BaseAdapter) getListAdapter();
						if (adapter != null)
						{
							adapter.notifyDataSetChanged();
						}
					}
				}
				result = true;
				break;
			case 19:
				if ((playlist != null))
				{
					AudioItem item1;
					item1 = playlist.getItem(itemId);
					if (item1 != null)
					{
						// Removes the cached file, directly through the bound service or through a
						// DELETE intent when it is not bound.
						if (audioCacheService != null)
						{
							audioCacheService.delete(item1.getUri());
						}
						else
						{
							Intent startIntent = new Intent("com.mivorio.dev553226.app520222.AudioCache.action.DELETE", null,
									getApplicationContext(), AudioCacheService.class);
							startIntent.putExtra("com.mivorio.dev553226.app520222.extra.FROM_URI", item1.getUri());
							startService(startIntent);
						}
					}
				}
				result = true;
				break;
			default:
				result = super.onContextItemSelected(item);
				break;
			}
		}
		else
		{
			result = super.onContextItemSelected(item);
		}
		
		return result;
	}
	
	/**
	 * Sets up the layout and controls, restores saved state, then chooses where the playlist comes
	 * from. The manager is left alone while it is already loading or expanding, whose answer then
	 * arrives through the receiver.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.audio_list);

		ViewStub controls = (ViewStub) findViewById(R.id.music_controls);
        if (controls != null) {
            controls.setLayoutResource(R.layout.music_controls);
            // INVALID_POSITION is -1, the same value as View.NO_ID, so the inflated controls keep
            // the id from their own layout.
            controls.setInflatedId(AdapterView.INVALID_POSITION);
            View view = controls.inflate();
            if (view == null) {
                controls.setVisibility(View.GONE);
            } else {
                TextView trackTitle = (TextView) view.findViewById(R.id.track_title);
                if (trackTitle != null) {
                    // If the color cannot be parsed, the title keeps its default color.
                    try {
                        trackTitle.setTextColor(ColorUtils.parseColor("#bebebe"));
                    } catch (IllegalArgumentException e) {
                    }
                }
            }
        }
        if (playButton == null) {
            playButton = (ImageButton) findViewById(R.id.play);
        }
        if (playButton != null)
        {
            playButton.setOnClickListener(this);
        }
        if (pauseButton == null) {
            pauseButton = (ImageButton) findViewById(R.id.pause);
        }
        if (pauseButton != null)
        {
            pauseButton.setOnClickListener(this);
        }
        ImageButton prevButton = (ImageButton) findViewById(R.id.prev);
        if (prevButton != null) {
            prevButton.setOnClickListener(this);
        }
        ImageButton nextButton = (ImageButton) findViewById(R.id.next);
        if (nextButton != null) {
            nextButton.setOnClickListener(this);
        }

        View shuffleBox = findViewById(R.id.indicator_shuffle_box);
        if (shuffleBox != null)
        {
            shuffleBox.setOnClickListener(this);
        }

        View repeatBox = findViewById(R.id.indicator_repeat_box);
        if (repeatBox != null) {
            repeatBox.setOnClickListener(this);
        }
		
        if (themeId == -1) {
            themeId = AppUtils.getThemeId(this);
        }
    	
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
    	{
        	AppUtils.setupActionBar(actionBar, false, homeAsUpHelper.shouldUseHomeAsUp(this, "list"));

        	// Set the background color of the ActionBar
        	AppUtils.applyTheme(this, actionBar, themeId);
    	}

    	
    	ListView listView = getListView();
    	// Long presses on rows open the menu built in onCreateContextMenu.
    	registerForContextMenu(listView);
    	
        backgroundImage = (ImageView) findViewById(R.id.background_image);
        if (backgroundImage != null) {
			BitmapUtils.loadScaledBitmap(backgroundImage, getResources(), R.drawable.audio89747_background_image);
        }
        
        View backgroundFrosting = findViewById(R.id.background_frosting);
        if (backgroundFrosting != null) {
        	backgroundFrosting.setBackgroundColor(0x7F333333);
        }
        
        boolean savedTrackInfoIsBad7 = false;
        // Restores the strings and flags written by onSaveInstanceState under the same keys.
        if (savedInstanceState != null) {
			showingTrackInfo = savedInstanceState.getBoolean("ShowingTrackInfo");
			lastBad7Html = savedInstanceState.getString("LastBad7Html");
			String logMessage = "got mLastBad7Html: " + lastBad7Html;
			pendingItem = (AudioItem) savedInstanceState.getParcelable("GettingTrackInfo");
			// A fetch that was running when state was saved counts like an open info dialog when
			// the cache age is chosen below.
			savedTrackInfoIsBad7 = (pendingItem != null);
			trackInfoTitle = savedInstanceState.getString("TrackInfoTitle");
			trackInfoAlbum = savedInstanceState.getString("TrackInfoAlbum");
			trackInfoArtist = savedInstanceState.getString("TrackInfoArtist");
			trackInfoYear = savedInstanceState.getString("TrackInfoYear");
            trackInfoShoutcast = savedInstanceState.getString("TrackInfoShoutcast");
			trackInfoDescription = savedInstanceState.getString("TrackInfoDescription");
            trackInfoScrollY = savedInstanceState.getInt("TrackInfoScrollY", 0);
            statusText = savedInstanceState.getString("StatusText");
            if (statusText != null) {
                setStatusText(statusText);
            }
			progressPending = savedInstanceState
					.getBoolean("StartProgressWhenActionReady");
			needRefreshAction = savedInstanceState
					.getBoolean("NeedRefreshAction");
			playlistIsExpandable = savedInstanceState
					.getBoolean("PlaylistIsExpandable");
        }
        
		needsSync = false;
		// Another load or expansion still running is not restarted. Only a new instance without a
		// bundle recomputes expandability, and progress is shown only if the manager is expanding.
		if (!Audio89747_PlaylistManager.isLoadingOrExpanding(this)) {
			playlistIsExpandable = Playlist.isExpandable(this,
					R.array.Audio89747_track_types,
					R.array.Audio89747_track_files);
			// An expandable list is loaded through the manager, which leaves list setup to the
			// broadcast; a fixed list is built from the resource arrays and shown at once.
			if (playlistIsExpandable) {
	        	needRefreshAction = true;
	        	// A saved playlist up to one day old is used unless track info was being shown
	        	long cacheAgeMilliSecs;
	        	if (!showingTrackInfo && !savedTrackInfoIsBad7) {
	        		// 24 × 60 × 60 × 1000 = 86,400,000 milliseconds, which still fits in an int
	        		// before it widens to long.
	        		cacheAgeMilliSecs = 24 * 60 * 60 * 1000; // 1 day
	        	} else {
	        		cacheAgeMilliSecs = 0;
	        	}
	        	requestPlaylistLoad(cacheAgeMilliSecs);
			} else {
				playlist = new PlaylistBuilder(this)
					.setPlaylistId("Audio89747/playlist_520222_553226_89747")
					.addTracks(this,
							R.array.Audio89747_track_files,
							R.array.Audio89747_track_titles,
							R.array.Audio89747_track_descriptions,
							R.array.Audio89747_track_types)
					.setExpandMode(ExpandMode.AUTOMATIC)
					.setPlaylistMode(getPlaylistMode())
					.setRepeatMode(getRepeatMode())
					.setOwnerClassName(getClass().getName())
					.build();
				setupList(listView);
			}
		} else {
            if (savedInstanceState == null) {
                playlistIsExpandable = Playlist.isExpandable(this,
                        R.array.Audio89747_track_types,
                        R.array.Audio89747_track_files);
                needRefreshAction = playlistIsExpandable;
            }
			if (Audio89747_PlaylistManager.isExpanding(this)) {
				showProgress();
			}
		}
		
		// The volume keys then adjust the music stream while this screen is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

	   	ActivityRouter.onCreate(this, (LinearLayout) findViewById(R.id.contentLayout));
		
		ThemeManager.apply(this);
		
        WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();
        if (display != null) {
            displayRotation = display.getRotation();
        }
	}
	
	/**
	 * Menu item ids are list positions, and onContextItemSelected adds listOffset back. The
	 * track-info entry needs a non-null item, and the ringtone entry also needs a phone.
	 */
	@Override
	public void onCreateContextMenu(android.view.ContextMenu menu, View listView, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, listView, menuInfo);

		android.widget.AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		final int trackIndex = info.position + listOffset;

		if ((playlist != null) && playlist.isValidIndex(trackIndex))
		{
			AudioItem item = playlist.getItem(trackIndex);
			if (item != null)
			{
				menu.setHeaderTitle(item.getTitle());
				
				menu.add(6, info.position, 0, R.string.audio_context_menu_track_info);				
			}
			else
			{
				menu.setHeaderTitle(R.string.audio_context_menu_title);
			}
			
			if (ringtoneEnabled && hasPhoneService())
			{
				menu.add(1, info.position, 0, R.string.audio_context_menu_ringtone);
			}
			if (notificationEnabled)
			{
				menu.add(2, info.position, 0, R.string.audio_context_menu_notification_sound);
			}
			if (alarmEnabled)
			{
				menu.add(3, info.position, 0, R.string.audio_context_menu_alarm_sound);
			}
			if (shareEnabled)
			{
				menu.add(4, info.position, 0, R.string.audio_context_menu_share);
			}
		}
	}
	
	/**
	 * Dialog 0 comes from DialogFactory, dialog 3 is the cancellable "getting track info" spinner,
	 * and dialog 2 is the info view. Managed dialogs are created once per id and then refilled by
	 * onPrepareDialog on each showing.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

    	switch (id)
    	{
    		case 0:
    			dialog = DialogFactory.createDialog(this);
    			break;
    		case 3:
    			ProgressDialog progressDialog = new ProgressDialog(this);
    			dialog = progressDialog;
    			progressDialog.setMessage(getString(R.string.getting_track_info));
    			progressDialog.setIndeterminate(true);
    			progressDialog.setOnCancelListener(new LoadTaskCancelListener(this));
    			break;
    		case 2:
                // The inflated view is kept in a field so onPrepareDialog and onSaveInstanceState
                // can reach its text and scroll views.
                trackInfoView = LayoutInflater
                        .from(this)
                        .inflate(
                                R.layout.audio_track_info,
                                null);
                
    			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.track_info_dialog_title)
					.setView(trackInfoView)
					.setPositiveButton(android.R.string.ok, new LoadingDialogClickListener(this))
					.setOnCancelListener(new LoadingDialogCancelListener(this)).create();

    			break;
    		default:
    			dialog = super.onCreateDialog(id);
    			break;
    	}
		
		return dialog;
	}
	
	/**
	 * Inflates the list menu and then the shared default menu. The share provider gets an intent
	 * built now, so it reflects the track playing when the menu was created.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.audio_list_options_menu, menu);

		if (shareMenuEnabled)
		{
			MenuItem item = menu.findItem(R.id.share);
			if (item != null)
			{
				ShareActionProvider actionProvider = (ShareActionProvider) item.getActionProvider();
				if (actionProvider != null)
				{
					actionProvider.setShareHistoryFileName("share_history.xml");
					actionProvider.setShareIntent(buildShareIntent());
				}
			}
		}
		else
		{
			menu.removeItem(R.id.share);
		}

		inflater.inflate(R.menu.default_options_menu, menu);
		
		// The refresh item is kept only when refreshing is allowed, and a progress request made
		// before the menu existed is shown now.
		if (needRefreshAction)
		{
			refreshItem = menu.findItem(R.id.refresh);
			if (progressPending)
			{
				showProgress();
			}
		}
		else
		{
			refreshItem = null;
			menu.removeItem(R.id.refresh);
		}
		
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Cancels any info fetch and drops the service reference. The background image's drawables are
	 * cleared so the bitmap is not held by a destroyed activity.
	 */
	@Override
	protected void onDestroy()
	{
		ActivityRouter.onDestroy(this);

		super.onDestroy();
		
		AudioService oldService = audioService;
		
		if (trackInfoTask != null)
		{
			trackInfoTask.cancel(true);
			trackInfoTask = null;
		}
		
		pendingItem = null;
		audioService = null;

		if (backgroundImage != null) {
			backgroundImage.setImageDrawable(null);
            backgroundImage.setBackgroundDrawable(null);
			backgroundImage = null;
		}
	}
	
	/**
	 * Added to list positions to form track indexes; a private int with no initializer, so it
	 * starts at 0.
	 */
	private int listOffset;
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		// Negative indexes are skipped before play is started.
		int trackIndex = listOffset + position;
		if (trackIndex >= 0)
		{
			playTrack(trackIndex);
		}
		super.onListItemClick(l, v, position, id);
	}

	/**
	 * Handles this screen's own entries first, and offers anything still unhandled to AppUtils and
	 * then to the superclass. The shuffle entries leave result false, so after the mode changes
	 * the item is still offered there. The repeat entries act only once a playlist exists.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int itemId;

		boolean result = false;

		itemId = item.getItemId();
		
		if (itemId == R.id.stop)
		{
			if (audioService != null)
			{
				Intent startIntent = new Intent(audioService.getStopAction(), null,
						this, audioService.getClass());
				startService(startIntent);
			}
			result = true;
		}
		else if (itemId == R.id.refresh)
		{
			// The scroll position is stored first so the rebuilt list returns to the same place.
			saveListState();
			expandPlaylist();
			result = true;
		}
		else if (itemId == R.id.share)
		{
			startActivity(buildShareIntent());
			result = true;
		}
		else if (itemId == R.id.shuffle_mode_on)
		{
			setPlaylistMode(PlaylistMode.SHUFFLE, null);
		}
		else if (itemId == R.id.shuffle_mode_off)
		{
			setPlaylistMode(PlaylistMode.SEQUENTIAL, null);
		}
		else if (itemId == R.id.repeat_mode_off)
		{
			if (playlist != null)
			{
				setRepeatMode(RepeatMode.OFF, null);
				result = true;
			}
		}
		else if (itemId == R.id.repeat_mode_single)
		{
			if (playlist != null)
			{
				setRepeatMode(RepeatMode.ONE_TRACK, null);
				result = true;
			}
		}
		else if (itemId == R.id.repeat_mode_all)
		{
			if (playlist != null)
			{
				setRepeatMode(RepeatMode.ALL_TRACKS, null);
				result = true;
			}
		}
		else if (itemId == R.id.goto_current_track)
		{
			Toast.makeText(this, R.string.no_current_track, Toast.LENGTH_LONG).show();
			result = true;
		}

		if (result)
		{
			result = true;
		}
		else
		{
			result = AppUtils.handleOptionsItem(this, item);

			if (!result)
			{
				result = super.onOptionsItemSelected(item);
			}
		}
		
		return result;
	}

	@Override
	protected void onPause()
	{
		ActivityRouter.onPause(this);

		super.onPause();

		// Scroll position and player state are written on each pause, so they survive even if the
		// process is ended later.
		saveListState();

		retainingInstance = false;
	}

	/**
	 * For dialog 2, each section's heading, line and text show only when its string is non-empty.
	 * For dialog 3, the fetch for pendingItem starts by track type: streams through
	 * TrackInfoFetcher, assets through MetadataTask, and anything else through
	 * RemoteTrackInfoTask.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		if (id == 2) {
			if (showingTrackInfo && (trackInfoView != null)) {
	        	TextView titleTextView = (TextView)trackInfoView.findViewById(R.id.title_text);
	        	if (titleTextView != null) {
	        		if ((trackInfoTitle != null) && (trackInfoTitle.length() > 0)) {
		        		titleTextView.setText(trackInfoTitle);
	        		} else {
	        			titleTextView.setText(getString(R.string.track_has_no_title));
	        		}
	        	}
	        	View labelView = trackInfoView.findViewById(R.id.artist_heading);
	        	View lineView = trackInfoView.findViewById(R.id.artist_line);
	        	TextView dataView = (TextView)trackInfoView.findViewById(R.id.artist_text);
	        	if ((trackInfoArtist != null) && (trackInfoArtist.length() > 0)) {
	        		if (labelView != null) {
	        			labelView.setVisibility(View.VISIBLE);
	        		}
	        		if (lineView != null) {
	        			lineView.setVisibility(View.VISIBLE);
	        		}
	        		if (dataView != null) {
		        		dataView.setText(trackInfoArtist);
		        		dataView.setVisibility(View.VISIBLE);
	        		}
	        	} else {
	        		if (labelView != null) {
	        			labelView.setVisibility(View.GONE);
	        		}
	        		if (lineView != null) {
	        			lineView.setVisibility(View.GONE);
	        		}
	        		if (dataView != null) {
	            		dataView.setVisibility(View.GONE);
	        		}
	        	}
	        	labelView = trackInfoView.findViewById(R.id.album_heading);
	        	lineView = trackInfoView.findViewById(R.id.album_line);
	        	dataView = (TextView)trackInfoView.findViewById(R.id.album_text);
	        	if ((trackInfoAlbum != null) && (trackInfoAlbum.length() > 0)) {
	        		if (labelView != null) {
	        			labelView.setVisibility(View.VISIBLE);
	        		}
	        		if (lineView != null) {
	        			lineView.setVisibility(View.VISIBLE);
	        		}
	        		if (dataView != null) {
		        		dataView.setText(trackInfoAlbum);
		        		dataView.setVisibility(View.VISIBLE);
	        		}
	        	} else {
	        		if (labelView != null) {
	        			labelView.setVisibility(View.GONE);
	        		}
	        		if (lineView != null) {
	        			lineView.setVisibility(View.GONE);
	        		}
	        		if (dataView != null) {
	            		dataView.setVisibility(View.GONE);
	        		}
	        	}
	        	labelView = trackInfoView.findViewById(R.id.year_heading);
	        	lineView = trackInfoView.findViewById(R.id.year_line);
	        	dataView = (TextView)trackInfoView.findViewById(R.id.year_text);
	        	if ((trackInfoYear != null) && (trackInfoYear.length() > 0)) {
	        		if (labelView != null) {
	        			labelView.setVisibility(View.VISIBLE);
	        		}
	        		if (lineView != null) {
	        			lineView.setVisibility(View.VISIBLE);
	        		}
	        		if (dataView != null) {
		        		dataView.setText(trackInfoYear);
		        		dataView.setVisibility(View.VISIBLE);
	        		}
	        	} else {
	        		if (labelView != null) {
	        			labelView.setVisibility(View.GONE);
	        		}
	        		if (lineView != null) {
	        			lineView.setVisibility(View.GONE);
	        		}
	        		if (dataView != null) {
	            		dataView.setVisibility(View.GONE);
	        		}
	        	}
                labelView = trackInfoView.findViewById(R.id.shoutcast_heading);
                lineView = trackInfoView.findViewById(R.id.shoutcast_line);
                dataView = (TextView) trackInfoView.findViewById(R.id.shoutcast_text);
                if ((trackInfoShoutcast != null) && (trackInfoShoutcast.length() > 0)) {
                    if (labelView != null) {
                        labelView.setVisibility(View.VISIBLE);
                    }
                    if (lineView != null) {
                        lineView.setVisibility(View.VISIBLE);
                    }
                    if (dataView != null) {
                        dataView.setText(trackInfoShoutcast);
                        dataView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (labelView != null) {
                        labelView.setVisibility(View.GONE);
                    }
                    if (lineView != null) {
                        lineView.setVisibility(View.GONE);
                    }
                    if (dataView != null) {
                        dataView.setVisibility(View.GONE);
                    }
                }
        	
	        	labelView = trackInfoView.findViewById(R.id.description_heading);
	        	lineView = trackInfoView.findViewById(R.id.description_line);
	        	dataView = (TextView)trackInfoView.findViewById(R.id.description_text);
	        	if ((trackInfoDescription != null) && (trackInfoDescription.length() > 0)) {
	        		if (labelView != null) {
	        			labelView.setVisibility(View.VISIBLE);
	        		}
	        		if (lineView != null) {
	        			lineView.setVisibility(View.VISIBLE);
	        		}
	        		if (dataView != null) {
		        		dataView.setText(trackInfoDescription);
		        		dataView.setVisibility(View.VISIBLE);
	        			ScrollView scrollView = (ScrollView) trackInfoView.findViewById(R.id.scrollview);
	                    if( scrollView != null ) { 
	                        // The scroll is posted, not run now, so it takes place after the
	                        // dialog's new text has been laid out.
	                        scrollView.post(new ScrollToPositionRunnable3(this, scrollView));
	                    }
	        		}
	        	} else {
	        		if (labelView != null) {
	        			labelView.setVisibility(View.GONE);
	        		}
	        		if (lineView != null) {
	        			lineView.setVisibility(View.GONE);
	        		}
	        		if (dataView != null) {
	            		dataView.setVisibility(View.GONE);
	        		}
	        	}

			}
		} else if (id == 3) {
			AudioItem item = pendingItem;

			if (item != null) {
				if ((item.getTrackType().isStream())) {
					// A stream whose URI matches lastBad7Html is not fetched again; empty info is
					// posted straight away.
					if (isNewBadHtml(item.getUri())) {
						pendingItem = item;
						TrackLoadCallback listener = new TrackLoadCallback(this, item);
						TrackInfoFetcher fetcher = new TrackInfoFetcher(listener);
						trackInfoTask = fetcher;
						fetcher.execute(new String[] { item.getUri() });
					} else {
						postTrackInfo(item, TrackInfo.empty());
					}
				} else {
					pendingItem = item;
					InfoLoadCallback listener = new InfoLoadCallback(this, item);
					if (item.isAsset()) {
						MetadataTask metaDataTask = new MetadataTask(listener);
						trackInfoTask = metaDataTask;
						try {
							String uri = item.getUri();
							String folder = (playlist != null) ? playlist.getFolder() : null;
							if (folder != null) {
								// A non-empty folder is joined in front of the asset path: folder
								// "audio" and URI "a.mp3" open "audio/a.mp3"; a null or empty
								// folder keeps the URI as is.
								if (!"".equals(folder)) {
									uri = folder + "/" + uri;
								}
							}
							metaDataTask.execute(new AssetFileDescriptor[] { getAssets().openFd(uri) });
						} catch (IOException e) {
							e.printStackTrace();
							trackInfoTask = null;
							pendingItem = null;
							if (handler != null) {
								handler.post(new ShowTrackInfoRunnable(this, item));
							}
						}
					} else {
						RemoteTrackInfoTask remoteTask = new RemoteTrackInfoTask(listener);
						trackInfoTask = remoteTask;
						remoteTask.execute(new String[] { item.getUri() });
					}
				}
			} else {
				// Without a pending item, for example after recreation lost it, the error runnable
				// is posted instead.
				if (handler != null) {
					handler.post(new TrackInfoErrorRunnable3(this));
				}
			}
		}
	}
	
	/**
	 * Checks the submenu entries that match the stored modes each time the menu is prepared; an
	 * unknown repeat mode checks OFF.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		MenuItem item = menu.findItem(R.id.shuffle_mode);
		if (item != null)
		{
			SubMenu subMenu = item.getSubMenu();
			if (subMenu != null)
			{
				PlaylistMode playlistMode = getPlaylistMode();
				MenuItem subItem = subMenu.findItem(((playlistMode == PlaylistMode.SEQUENTIAL) ? R.id.shuffle_mode_off : R.id.shuffle_mode_on));
				if (subItem != null)
				{
					subItem.setChecked(true);
				}
			}
		}
		item = menu.findItem(R.id.repeat_mode);
		if (item != null)
		{
			SubMenu subMenu = item.getSubMenu();
			if (subMenu != null)
			{
				int resourceId;
				RepeatMode repeatMode = getRepeatMode();
				switch (repeatMode)
				{
					case OFF:
					default:
						resourceId = R.id.repeat_mode_off;
						break;
					case ONE_TRACK:
						resourceId = R.id.repeat_mode_single;
						break;
					case ALL_TRACKS:
						resourceId = R.id.repeat_mode_all;
						break;
				}
				MenuItem subItem = subMenu.findItem(resourceId);
				if (subItem != null)
				{
					subItem.setChecked(true);
				}
			}
		}
		
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	protected void onRestart()
	{
		super.onRestart();
		
		// Only expandable playlists are refreshed. A stored EXPANDED status re-expands, SAVED
		// reloads with a one-day limit, and any other status leaves the list alone.
		if (playlistIsExpandable) {
			ActivityRouter.onRestart();

			PlaylistStatus status = Audio89747_PlaylistManager.getStoredStatus(this);
			if (status == PlaylistStatus.EXPANDED)
			{
				expandPlaylist();
			}
			else if (status == PlaylistStatus.SAVED)
			{
				long pauseTimeMilliSecs = 24 * 60 * 60 * 1000;
				requestPlaylistLoad(pauseTimeMilliSecs);
			}
		}
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle state)
	{
		super.onRestoreInstanceState(state);
		
		// The list state is kept until onResume applies it, after the list has its adapter.
		listState = state.getParcelable("listState");
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		
		if (listState != null)
		{
			getListView().onRestoreInstanceState(listState);			
			listState = null;
		}
		
        ActivityRouter.onResume(this);
	}
	
	@Override
	public Object onRetainNonConfigurationInstance()
	{
		// Marks that the activity is being recreated for a configuration change; onPause lowers
		// the flag again.
		retainingInstance = true;
		
		return super.onRetainNonConfigurationInstance();
	}
	
	/**
	 * Every value here is read back in onCreate, or in onRestoreInstanceState for the list state,
	 * under the same keys. The dialog's scroll offset is recorded only while the info dialog is
	 * showing and its view exists.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		listState = getListView().onSaveInstanceState();
		outState.putParcelable("listState", listState);
		
		if (pendingItem != null) {
			outState.putParcelable("GettingTrackInfo", pendingItem);
		}
		outState.putString("LastBad7Html", lastBad7Html);
		outState.putBoolean("ShowingTrackInfo", showingTrackInfo);
		if (showingTrackInfo && (trackInfoView != null)) {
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
		outState.putBoolean("StartProgressWhenActionReady", progressPending);
		outState.putBoolean("NeedRefreshAction", needRefreshAction);
		outState.putBoolean("PlaylistIsExpandable", playlistIsExpandable);
		outState.putString("StatusText", statusText);
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		
        ActivityRouter.onStart(this);

		ActionBar actionBar = getSupportActionBar();
		AppUtils.updateActionBar(actionBar, themeId);
		
		// The player type is read again on each start, so a change in the preferences takes effect
		// when the screen returns.
		playerType = PodcastPreferences.getPlayerType(this);

		// Both services are bound together, once per start; the binding flag stays raised until
		// onStop, so a repeated onStart does not bind again.
		if (!serviceConnected && !serviceBinding) {
			serviceBinding = true;
			Intent startIntent = new Intent("com.mivorio.dev553226.app520222.audio.action.START", null,
					this, AudioService.class);
			startIntent.putExtra("com.mivorio.dev553226.app520222.extra.PLAYER_TYPE", 0);
			bindService(startIntent, audioConnection, Context.BIND_AUTO_CREATE);
			bindService(new Intent(this, AudioCacheService.class), cacheConnection, Context.BIND_AUTO_CREATE);
		}
		
		// Each receiver is created and registered only when its field is null; onStop unregisters
		// it and nulls the field, so each start registers it exactly once.
		if (audioServiceReceiver == null)
		{
			final IntentFilter filter = new IntentFilter("com.mivorio.dev553226.app520222.broadcast.STATE_CHANGED");
			filter.addAction("com.mivorio.dev553226.app520222.broadcast.NOW_PLAYING_TEXT_CHANGED");
			filter.addAction("com.mivorio.dev553226.app520222.broadcast.POSITION_CHANGED");
			filter.addAction("com.mivorio.dev553226.app520222.broadcast.TRACK_CHANGED");
			filter.addAction("com.mivorio.dev553226.app520222.broadcast.ERROR");
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			audioServiceReceiver = new AudioServiceReceiver(this);
			if (audioServiceReceiver != null)
			{
				registerReceiver(audioServiceReceiver, filter);
			}
		}
		
		if (setRingtoneReceiver == null)
		{
			final IntentFilter filter = new IntentFilter("com.mivorio.dev553226.app520222.SetRingtoneService.RINGTONE_SET");
			filter.addAction("com.mivorio.dev553226.app520222.SetRingtoneService.ERROR");
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			setRingtoneReceiver = new SetRingtoneReceiver(this);
			if (setRingtoneReceiver != null)
			{
				registerReceiver(setRingtoneReceiver, filter);
			}
		}
		
		if (playlistManagerReceiver == null)
		{
			final IntentFilter filter = new IntentFilter("com.mivorio.dev553226.app520222.Audio89747.PlaylistManager.broadcast.PLAYLIST_LOADED");
			filter.addAction("com.mivorio.dev553226.app520222.Audio89747.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
			filter.addAction("com.mivorio.dev553226.app520222.Audio89747.PlaylistManager.broadcast.PLAYLIST_SAVED");
			filter.addAction("com.mivorio.dev553226.app520222.Audio89747.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
			filter.addAction("com.mivorio.dev553226.app520222.Audio89747.PlaylistManager.broadcast.ERROR");
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			playlistManagerReceiver = new PlaylistManagerReceiver(this);
			if (playlistManagerReceiver != null)
			{
				registerReceiver(playlistManagerReceiver, filter);
			}
		}
		
		// Runs after the receivers are registered, so the controls match the service even if no
		// broadcast arrives.
		updateSeekBar();
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		
		// An expandable playlist is saved on stop unless the manager is already saving or
		// expanding, since that work ends in a save anyway.
		if (playlistIsExpandable) {
			if (!Audio89747_PlaylistManager.isSavingOrExpanding(this))
			{
				savePlaylist();
			}
		}

		if (metadataLoader != null)
		{
			metadataLoader.cancel(true);
			metadataLoader = null;
		}

		// The two services are unbound together, and only when a connection was made.
		if (serviceConnected)
		{
			unbindService(audioConnection);
			unbindService(cacheConnection);
			serviceConnected = false;
			serviceBinding = false;
		}
		
		if (audioServiceReceiver != null)
		{
			unregisterReceiver(audioServiceReceiver);
			audioServiceReceiver = null;
		}
		
		if (setRingtoneReceiver != null)
		{
			unregisterReceiver(setRingtoneReceiver);
			setRingtoneReceiver = null;
		}
		
		if (playlistManagerReceiver != null)
		{
			unregisterReceiver(playlistManagerReceiver);
			playlistManagerReceiver = null;
		}
		
		// Cached views are dropped so the next start finds them again; hiding progress also clears
		// any pending request.
		trackTitleView = null;
		seekBar = null;

		hideProgress();

        ActivityRouter.onStop(this);
	}
	
	@Override
	protected void onUserLeaveHint()
	{
		AudioService currentService = audioService;
	}

	/**
	 * Defaults to STREAM until onStart reads the stored player type.
	 */
	private PlayerType playerType = PlayerType.STREAM;
}
