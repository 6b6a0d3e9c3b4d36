/*
 * Lists a fixed set of tracks and drives their playback through AudioService, using list taps,
 * transport buttons, shuffle and repeat toggles, a per-track context menu and a track-info dialog.
 * onStart binds the audio and cache services and registers three broadcast receivers; onStop
 * saves, unbinds and unregisters. The receivers feed state back by writing this class's
 * package-visible fields. The playlist is built straight from resource arrays or, when expandable,
 * loaded and expanded by Audio89757_PlaylistManager, which answers by broadcast. Repeat and
 * shuffle modes persist in shared preferences and are applied to both this playlist and the
 * service's.
 */
package com.mivorio.dev553226.app520222;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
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

public class Audio89757 extends SherlockListActivity implements View.OnClickListener
{


	static boolean enabled = true;
	/**
	 * Shared by every instance; onCreate asks it whether the action bar's home button acts as up.
	 */
	private static HomeAsUpHelper homeAsUpHelper = new HomeAsUpHelper();
	/**
	 * -1 means the theme is not resolved yet; onCreate loads the theme id once, and it is reused
	 * for the action bar and the share label.
	 */
	int theme = -1;
	private View trackInfoView;
	/**
	 * Null until the service is bound and again after onDestroy; each use in this class is guarded
	 * by a null check or by isPlayingPlaylist.
	 */
	AudioService audioService;
	/**
	 * When this is null, download and delete requests go to the cache service by intent instead of
	 * by direct call.
	 */
	AudioCacheService audioCacheService;
	/**
	 * Checked by onStop before unbinding, and by playTrack to choose between binding and
	 * refreshing the seek bar.
	 */
	boolean serviceConnected = false;
	/**
	 * Set when a bind is requested, so onStart doesn't bind again before the connection arrives;
	 * onStop clears it together with serviceConnected.
	 */
	private boolean serviceBinding = false;
	/**
	 * Looked up lazily by setTimeCurrent; the audio receiver makes it visible again whenever it
	 * stops the blinker.
	 */
	TextView timeCurrent;
	private TextView timeTotal;
	private TextView trackTitleView;
	/**
	 * Nulled in onStop, then looked up again by refreshSeekBar and the audio receiver.
	 */
	SeekBar seekBar;
	/**
	 * Reloaded from PodcastPreferences on each onStart.
	 */
	private PlayerType playerType = PlayerType.STREAM;

	boolean serviceStarted;
	/**
	 * True when the track arrays need the playlist manager to expand them. It decides between
	 * loading and building in onCreate, reloading in onRestart and saving in onStop, and it
	 * survives recreation through the saved state.
	 */
	private boolean playlistExpandable;

	// Playlist properties
	Playlist playlist;

	// State flags
	private boolean retainingInstance;
	/**
	 * Records a progress request made while the refresh item doesn't exist yet;
	 * onCreateOptionsMenu replays it once the item is found.
	 */
	private boolean startProgressWhenReady;
	/**
	 * Keeps the refresh item in the options menu; it is set for expandable playlists.
	 */
	private boolean needRefreshAction;
	/**
	 * When set, the next refreshListView that sees both a playlist and a service may start track
	 * 0, and then clears it.
	 */
	boolean needsReload = false;

	// Audio cache
	private CacheSyncTask3 cacheSyncTask;

	// TrackInfo
	String trackTitle;
	/**
	 * These track-info strings, starting with trackTitle above, are filled by fillTrackInfo or
	 * restored in onCreate; onPrepareDialog shows each non-empty one in dialog 2.
	 */
	String trackAlbum;
	String trackArtist;
	String trackYear;
	String trackShoutcast;
	String trackDescription;
	/**
	 * Saved and restored with the instance; onPrepareDialog fills dialog 2 only while this is
	 * true, and onSaveInstanceState stores the scroll offset only then.
	 */
	boolean showingTrackInfo;
	/**
	 * Scroll offset of dialog 2's scroll view; captured in onSaveInstanceState and reset to the
	 * top by setDialogTrackInfo.
	 */
	int trackInfoScrollY;
	/**
	 * The running fetch for the track-info dialog; onDestroy cancels it.
	 */
	MetadataCallback3 trackInfoTask;
	/**
	 * The item whose info is being fetched. It is saved as a parcelable so a recreated activity
	 * knows a fetch was under way, which makes onCreate load the playlist with a max age of 0.
	 */
	AudioItem trackInfoItem;
	/**
	 * A stream URI equal to this skips the network fetch in onPrepareDialog and shows empty info
	 * instead. It is volatile, so a write from another thread is visible here, and it is saved
	 * under the key LastBad7Html.
	 */
	volatile String lastBadHtml;

	// List position
	private Parcelable listState;
	/**
	 * Added to list positions to get playlist indices in the click and context-menu handlers.
	 */
	private int listOffset;

	/**
	 * The refresh action item; null before the options menu exists or once the item was removed,
	 * in which case showProgress defers its request.
	 */
	private MenuItem refreshItem;

	/**
	 * Released in onDestroy so its drawable is dropped.
	 */
	private ImageView backgroundImage;

	// Context Menu settings

	private boolean ringtoneEnabled = true;
	/**
	 * These flags, like ringtoneEnabled above, gate both the context-menu entries and their
	 * handlers.
	 */
	private boolean notificationEnabled = true;
	private boolean alarmEnabled = true;
	private boolean shareEnabled = true;

	// Share menu setting
	private boolean shareInOptionsMenu = true;

	boolean blinkVisible = false;

	/**
	 * The last text passed to setTrackTitle, kept even when the view is missing; it is saved with
	 * the instance and compared with the no-track string by the audio receiver.
	 */
	String statusText;

	// Player controls

	private Toast toast = null;

	/**
	 * Found in onCreate and looked up again lazily; updatePlayPauseButtons keeps only one of play
	 * and pause visible at a time.
	 */
	private ImageButton playButton;
	private ImageButton pauseButton;

	/**
	 * Created with the activity, so runnables posted to it run on the thread that created the
	 * activity.
	 */
	private final Handler handler = new Handler();
	
	private int lastRotation = -1;
	/**
	 * Each receiver is registered in onStart when null, then unregistered and nulled in onStop, so
	 * each start registers exactly one of each.
	 */
	private Audio89757$AudioServiceReceiver audioServiceReceiver;
	private Audio89757$SetRingtoneReceiver setRingtoneReceiver;
	private Audio89757$PlaylistManagerReceiver playlistManagerReceiver;
	
	
	/**
	 * Both connections get this activity; onStop unbinds both when serviceConnected is set.
	 */
	private ServiceConnection audioServiceConnection = new AudioServiceConnectionB(this);

	private ServiceConnection cacheServiceConnection = new CacheServiceConnectionB(this);
	
	/**
	 * Repeats BlinkRunnableB; it starts while playback is paused and stops when playback prepares,
	 * plays or stops.
	 */
	RepeatingTask timeBlinker = new RepeatingTask(new BlinkRunnableB(this));

	/**
	 * Posted on the seek bar one second after refreshSeekBar while the service is playing.
	 */
	Runnable progressRunnable = new ProgressUpdater2(this);

	/**
	 * Builds the "listening to" text: the title followed by artist, album and year in
	 * parentheses, comma separated, skipping empty ones; with no title, the URI alone is used. A
	 * shared URI is appended after a space.
	 */
	private String getNowPlayingText(AudioItem item)
	{
		// Example: title "Song", no artist, album "Live" and year "1999" give "Song (Live, 1999)";
		// with only an artist "Band" the result is "Song (Band)".
		String s = "";
		if (item != null) {
			s = item.getTitle();
			if (s != null && s.length() > 0) {
				String band = item.getArtist();
				String composer = item.getAlbum();
				String conductor = item.getYear();
				boolean hasBand = (band != null && band.length() > 0);
				boolean hasComposer = (composer != null && composer.length() > 0);
				boolean hasConductor = (conductor != null && conductor.length() > 0);
				if (hasBand || hasComposer || hasConductor) {
					s = s + " (";
					if (hasBand) {
						s = s + band;
						if (hasComposer) {
							s = s + ", " + composer;
						}
						if (hasConductor) {
							s = s + ", " + conductor;
						}
					} else {
						if (hasComposer) {
							s = s + composer;
							if (hasConductor) {
								s = s + ", " + conductor;
							}
						} else {
							if (hasConductor) {
								s = s + conductor;
							}
						}
					}
					s = s + ")";
				}
				if (item.isDownloadable()) {
					if (s.length() > 0) {
						s = s + " ";
					}
					s = s + item.getUri();
				}
			} else {
				// A null or empty URI falls back to an empty string.
				s = item.getUri();
				if (s == null || s.length() <= 0) {
					s = "";
				} else {
					s = item.getUri();
				}
			}
		}		
		// A null item also reaches here with an empty string, so every path returns the formatted
		// listening_to text.
		return getString(R.string.listening_to, s);
	}

	/**
	 * The checks run in order: external storage mounted, a playlist present, a valid index, not a
	 * stream, and phone hardware for the ringtone type. The first failure shows a toast and ends
	 * the call. On success, SetRingtoneService receives the item, the playlist folder and the
	 * type. type must be one of the three RingtoneManager types, since getTypeLabel throws for any
	 * other on the stream and no-storage paths.
	 */
	private void setRingtone(int position, int type)
	{
		// "mounted" is the value of Environment.MEDIA_MOUNTED.
		if ("mounted".equals(Environment.getExternalStorageState())) {
			if (playlist != null) {
				final AudioItem item;
				if (playlist.isValidIndex(position)) {
					item = playlist.getItem(position);
				} else {
					item = null;
				}
				if (item != null) {
					if (item.getTrackType().isStream()) {
						Toast.makeText(
							this,
							getString(R.string.unable_to_set_live_stream, getTypeLabel(type)),
							Toast.LENGTH_LONG
						).show();
					} else {
						// Only the ringtone type needs telephony; notification and alarm sounds
						// are still set on devices without it.
						if (!isTelephonyAvailable() && type == RingtoneManager.TYPE_RINGTONE) {
							Toast.makeText(this, R.string.unable_to_set_ringtone_on_wifi, Toast.LENGTH_LONG).show();
						} else {
							final Intent trackIntent = new Intent(this, SetRingtoneService.class);
							trackIntent.putExtra("com.mivorio.dev553226.app520222.SetRingtoneService.AUDIO_ITEM", item);
							trackIntent.putExtra("com.mivorio.dev553226.app520222.SetRingtoneService.AUDIO_FOLDER", playlist.getFolder());
							trackIntent.putExtra("com.mivorio.dev553226.app520222.SetRingtoneService.RINGTONE_TYPE", type);
							startService(trackIntent);
						}
					}
				} else {
					Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(
				this,
				getString(R.string.unable_to_set_no_external_storage, getTypeLabel(type)),
				Toast.LENGTH_LONG
			).show();
		}
	}

	/**
	 * Asks the playlist manager to load the saved JSON playlist. The answer reaches the playlist
	 * manager receiver as PLAYLIST_LOADED, or as PLAYLIST_NOT_LOADED, which starts an expansion.
	 * Callers pass 24 * 60 * 60 * 1000 = 86,400,000 ms (one day), or 0 while track info is being
	 * restored.
	 */
	private void loadPlaylist(long maxAgeMillis)
	{
		Intent i = new Intent("com.mivorio.dev553226.app520222.Audio89757.PlaylistManager.action.LOAD", null, this, Audio89757_PlaylistManager.class);
		i.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILENAME", "Audio89757_playlist.json");
		i.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.MAX_AGE_MILLISECS", maxAgeMillis);
		startService(i);
	}

	/**
	 * Creates the PlaylistAdapter the first time and afterwards only swaps in the current
	 * playlist. It then restores the scroll position that savePosition stored, defaulting to row 0
	 * at offset 0. The listView argument is only tested for null; the work goes through
	 * getListView.
	 */
	final void refreshListView(ListView listView)
	{
		if (listView != null) {
			if (getListAdapter() == null) {
				setListAdapter(new PlaylistAdapter(this, playlist, R.layout.audio_list_row_audio89757));
			} else {
				final PlaylistAdapter pa = (PlaylistAdapter) getListAdapter();
				if (pa != null) {
					pa.setPlaylist(playlist);
				}
			}
			// getPreferences is this activity's own file, separate from the named file that holds
			// the repeat and shuffle modes.
			SharedPreferences prefs = getPreferences(MODE_PRIVATE);
			if (prefs != null) {
				int idx = prefs.getInt("listIndex", 0);
				int top = prefs.getInt("listTop", 0);
				getListView().setSelectionFromTop(idx, top);				
			}
			
			// Start the first track if requested and the service isn't busy with this playlist
			if (needsReload && playlist != null && audioService != null) {
				boolean isPlaying = playlist.isSamePlaylist(audioService.getPlaylist());
				// Track 0 starts when the service is idle, or when it is stopped on another
				// playlist. A stopped service already on this playlist is left alone, and
				// needsReload is cleared either way.
				if (audioService.isIdle() || (audioService.isStopped() && !isPlaying)) {
					playTrack(0);
				}				
				needsReload = false;
			}
		}
	}

	/**
	 * Fills the dialog fields from the item and, when available, the stream metadata. Example:
	 * with the song title "Tune", trackTitle becomes the item title, two line separators, then
	 * "Tune". Artist, album and year are always blanked, so onPrepareDialog hides those rows.
	 */
	final void fillTrackInfo(AudioItem item, TrackInfo info)
	{
		// A null info, or the object TrackInfo.empty() returns (compared by reference), takes the
		// plain branch with no shoutcast text.
		if (info != null && info != TrackInfo.empty()) {
			String lineSeparator = System.getProperty("line.separator");
			if (info.getSongTitle().length() > 0) {
				trackTitle = item.getTitle() + lineSeparator + lineSeparator + info.getSongTitle();
			} else {
				trackTitle = item.getTitle();
			}
			// One line each: online or offline (any non-zero stream status counts as online),
			// current and unique listeners, peak, maximum and bitrate.
			trackShoutcast = new StringBuilder()
				.append(info.getStreamStatus() != 0
					? getString(R.string.metadata_status_online)
					: getString(R.string.metadata_status_offline))
				.append(lineSeparator)
				.append(getString(R.string.metadata_current_listeners,
					Integer.valueOf(info.getCurrentListeners()), Integer.valueOf(info.getUniqueListeners())))
				.append(lineSeparator)
				.append(getString(R.string.metadata_peak_listeners, Integer.valueOf(info.getPeakListeners())))
				.append(lineSeparator)
				.append(getString(R.string.metadata_max_listeners, Integer.valueOf(info.getMaxListeners())))
				.append(lineSeparator)
				.append(getString(R.string.metadata_bitrate, Integer.valueOf(info.getBitrate())))
				.toString();
		} else {
			trackTitle = item.getTitle();
			trackShoutcast = "";
		}
		trackArtist = "";
		trackAlbum = "";
		trackYear = "";
		trackDescription = item.getDescription();
	}

	/**
	 * Clears the fetch bookkeeping at once, then hands the item and info to PlayTrackRunnableB
	 * through the handler, so that runnable runs after the caller returns.
	 */
	final void showTrackInfo(final AudioItem item, final TrackInfo ti)
	{
		trackInfoTask = null;
		trackInfoItem = null;
		if (handler != null) {
			handler.post(new PlayTrackRunnableB(this, item, ti));
		}
	}

	/**
	 * Forgets the finished or cancelled track-info fetch.
	 */
	final void clearInfoTask()
	{
		trackInfoTask = null;
		trackInfoItem = null;
	}

	/**
	 * Newly loaded track info is shown from its top; only a dialog restored with the activity
	 * keeps its saved scroll position.
	 */
	final void setDialogTrackInfo()
	{
		trackInfoScrollY = 0;
	}

	/**
	 * Starts a new pass over this playlist's cache entries, checking them against the files and the
	 * playback state; a pass still running is cancelled first.
	 */
	final void trackCacheState()
	{
		// Cancelling first keeps a single cache pass in flight.
		abortCacheStateTask();
		cacheSyncTask = new CacheSyncTask3();
		cacheSyncTask.activity = this;
		cacheSyncTask.execute();
	}

	/**
	 * cancel(true) may interrupt a running pass; nulling the field keeps trackCacheState and
	 * onStop from cancelling it a second time.
	 */
	final void abortCacheStateTask()
	{
		if (cacheSyncTask != null) {
			cacheSyncTask.cancel(true);
			cacheSyncTask = null;
		}
	}
	
	/**
	 * Only SHUFFLE shows the "on" icon; SEQUENTIAL and any other mode show "off". The mode must be
	 * non-null, since a switch on null throws NullPointerException.
	 */
	final void updateShuffleIndicator(com.mivorio.dev553226.app520222.PlaylistMode shuffleMode)
	{
		ImageView shuffleIndicator = (ImageView) findViewById(R.id.indicator_shuffle);
		if (shuffleIndicator != null) {
			switch (shuffleMode)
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
	 * Applies the mode to this activity's playlist and to the service's, updates the indicator,
	 * and stores the mode in the named preferences file that getPlaylistMode reads. messageText is
	 * shown only when non-empty. Switching to SHUFFLE reorders the tracks at once.
	 */
	private void setPlaylistMode(PlaylistMode playlistMode, String messageText)
	{
		if (playlist != null) {
			playlist.setPlaylistMode(playlistMode);
			if (playlistMode == PlaylistMode.SHUFFLE) {
				playlist.shuffle();
			}
		}

		Playlist p = null;
		if (audioService != null) {
			p = audioService.getPlaylist();
		}

		if (p != null) {
			p.setPlaylistMode(playlistMode);
			// The service's playlist is shuffled only when its order differs from the local one
			// just shuffled, or when there is no local playlist. A service playlist that already
			// shares that order, such as the same object, is not shuffled twice.
			if (playlistMode == PlaylistMode.SHUFFLE && ((playlist != null) ? !p.hasSameOrder(playlist) : true)) {
				p.shuffle();
			}
		}

		updateShuffleIndicator(playlistMode);

		SharedPreferences prefs = getSharedPreferences("com.mivorio.dev553226.app520222.AudioActivity", MODE_PRIVATE);
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			if (editor != null) {
				editor.putString("PLAYLIST_MODE", playlistMode.name());
				// commit writes synchronously, so getPlaylistMode sees the new value right away.
				editor.commit();
			}
		}

		if (messageText != null && messageText.length() > 0) {
			showToast(messageText);
		}
	}
	
	/**
	 * OFF, ONE_TRACK and ALL_TRACKS each have their own icon; any other value shows "off".
	 */
	final void updateRepeatIndicator(RepeatMode r)
	{
		ImageView repeatIndicator = (ImageView) findViewById(R.id.indicator_repeat);
		if (repeatIndicator != null) {
			switch (r)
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
	 * Unlike setPlaylistMode, this gives the repeat mode to the service itself rather than to its
	 * playlist. The local playlist, the indicator and the preferences follow.
	 */
	private void setRepeatMode(RepeatMode r, String messageText)
	{
		if (audioService != null) {
			audioService.setRepeatMode(r);
		}
		if (playlist != null) {
			playlist.setRepeatMode(r);
		}

		updateRepeatIndicator(r);

		SharedPreferences prefs = getSharedPreferences("com.mivorio.dev553226.app520222.AudioActivity", MODE_PRIVATE);
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			if (editor != null) {
				editor.putString("REPEAT_MODE", r.name());
				editor.commit();
			}
		}

		if (messageText != null && messageText.length() > 0) {
			showToast(messageText);
		}
	}

	/**
	 * Exactly one of play and pause is shown. Example: enable is true but the service plays
	 * another playlist, so isPlaying is false and play stays visible. The buttons are looked up
	 * again whenever the fields are null.
	 */
	final void updatePlayPauseButtons(boolean enable)
	{
		// Only show the pause button on the playlist-playing activity
		boolean isPlaying = (enable && isPlayingPlaylist());

		if (playButton == null) {
			playButton = (ImageButton) findViewById(R.id.play);
		}
		if (playButton != null) {
			if (isPlaying) {
				playButton.setVisibility(View.GONE);
			} else {
				playButton.setVisibility(View.VISIBLE);
			}
		}

		if (pauseButton == null) {
			pauseButton = (ImageButton) findViewById(R.id.pause);
		}
		if (pauseButton != null) {
			if (isPlaying) {
				pauseButton.setVisibility(View.VISIBLE);
			} else {
				pauseButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * True only with a bound cache service, a non-empty URI and an existing cache file; each call
	 * checks the disk.
	 */
	final boolean isTrackCached(String uri)
	{
		return (audioCacheService != null && uri != null && uri.length() > 0 && new File(audioCacheService.getCacheFile(uri)).exists());
	}

	/**
	 * A null argument never counts as different; a URI equal to lastBadHtml makes onPrepareDialog
	 * skip the fetch.
	 */
	final boolean isDifferentHtml(String html) {
		return (html != null && !html.equals(lastBadHtml));
	}	

	/**
	 * Marks the track current, hands the whole playlist to the service with auto-play off, and
	 * sends the play command with the track index. When not yet bound, the same intent is used to
	 * bind; when bound, the seek bar is refreshed at once. Nulling trackTitleView makes the next
	 * refreshSeekBar write the service's now-playing text. The list adapter must exist, because
	 * the item is read through it.
	 */
	private void playTrack(int position)
	{
		if (playlist != null) {
			playlist.setCurrentTrack(position);
		}
		final AudioItem item = (AudioItem) getListAdapter().getItem(position);
		if (item != null) {
			if (audioService != null) {
				audioService.setPlaylist(playlist);
				audioService.notifyPlaylistChanged();
				audioService.setAutoPlay(false);

				final Intent i = new Intent(audioService.getPlayAction(), null, Audio89757.this, audioService.getClass());
				i.putExtra("com.mivorio.dev553226.app520222.extra.TRACK_INDEX", position);
				startService(i);

				// Reset track title view
				trackTitleView = null;

				if (!serviceConnected) {
					serviceBinding = true;
					bindService(i, audioServiceConnection, Context.BIND_AUTO_CREATE);
				} else {
					refreshSeekBar();
				}
			}
		}
	}

	// Hands the given playlist to the service, keeping the service's current track where it matches
	final void syncServicePlaylist(Playlist newPlaylist)
	{
		// Without a service or a new playlist, nothing happens.
		if (audioService != null && newPlaylist != null) {
			final Playlist servicePlaylist = audioService.getPlaylist();
			if (servicePlaylist != null) {
				Playlist.prepareComparison();
				if (!servicePlaylist.isIdenticalTo(playlist)) {
					// A service playing a different playlist keeps its own, and the new one isn't
					// handed over.
					if (!servicePlaylist.isSamePlaylist(newPlaylist)) {
						return;
					}
					// The service's index is kept only if that slot holds the track the service is
					// actually on. Otherwise the current item is searched for in the new playlist,
					// first as an item and then by URI. Example: if that track sits at slot 5 in
					// the new playlist, indexOfItem returns 5. With no current item the index is
					// -1.
					int newTrack = servicePlaylist.getCurrentTrackIndex();
					if (newTrack == -1 || !AudioItem.isSameTrack(servicePlaylist.getItem(newTrack), audioService.getCurrentItem())) {
						final AudioItem current = audioService.getCurrentItem();
						if (current != null) {
							newTrack = newPlaylist.indexOfItem(current);
							if (newTrack == -1) {
								newTrack = newPlaylist.indexOfUri(current.getUri());
							}
						} else {
							newTrack = -1;
						}
					}
					// An index of -1, or one out of range, leaves the new playlist's current track
					// unchanged.
					if (newPlaylist.isValidIndex(newTrack)) {
						newPlaylist.setCurrentTrack(newTrack);
					}
				}
				// Copies the service's playback state onto the new playlist, also when the two
				// playlists were identical.
				newPlaylist.setPlayerState(audioService.getState());
			}
			// Also reached when the service has no playlist, which hands the new one over
			// unconditionally.
			audioService.setPlaylist(newPlaylist);
			audioService.notifyPlaylistChanged();
		}
	}

	/**
	 * One Toast is created lazily and reused, with its text replaced for each message; a null or
	 * empty message is ignored.
	 */
	private void showToast(String messageText)
	{
		if (messageText != null && messageText.length() > 0) {
			if (toast == null) {
				toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
			}
			if (toast != null) {
				toast.setText(messageText);
				toast.show();
			}
		}
	}

	/**
	 * Maps the three RingtoneManager types to their labels and throws IllegalArgumentException for
	 * any other value.
	 */
	private String getTypeLabel(int type)
	{
		String label;

		switch (type)
		{
			case RingtoneManager.TYPE_ALARM:
				label = getString(R.string.alarm_sound);
				break;

			case RingtoneManager.TYPE_NOTIFICATION:
				label = getString(R.string.notification_sound);
				break;

			case RingtoneManager.TYPE_RINGTONE:
				label = getString(R.string.ringtone);
				break;

			default:
				throw new IllegalArgumentException("Invalid type: " + type);
		}

		return label;
	}

	/**
	 * timeTotal and timeCurrent are looked up on first use and retried until the view exists; a
	 * missing view silently drops the text.
	 */
	private void setTimeTotal(final String timeTotalText)
	{
		if (timeTotal == null) {
			timeTotal = (TextView) findViewById(R.id.time_total);
		}
		if (timeTotal != null) {
			timeTotal.setText(timeTotalText);
		}
	}
	
	final void setTimeCurrent(final String currentTime)
	{
		if (timeCurrent == null) {
			timeCurrent = (TextView) findViewById(R.id.time_current);
		}
		if (timeCurrent != null) {
			timeCurrent.setText(currentTime);
		}
	}

	/**
	 * Builds an empty playlist with the id and current modes, registers it with the manager, and
	 * asks the manager to fill it from the four resource arrays and save it afterwards. Progress
	 * shows until the playlist manager receiver gets PLAYLIST_EXPANDED or an expanding error. If
	 * the builder returns null, a toast appears and the list is refreshed with the playlist it
	 * already has.
	 */
	final void expandPlaylist()
	{
		final Intent intent = new Intent("com.mivorio.dev553226.app520222.Audio89757.PlaylistManager.action.EXPAND", null, getApplicationContext(), Audio89757_PlaylistManager.class);

		final Playlist p = new PlaylistBuilder(this)
			.setPlaylistId("Audio89757/playlist_520222_553226_89757")
			.setExpandMode(ExpandMode.AUTOMATIC)
			.setPlaylistMode(getPlaylistMode())
			.setRepeatMode(getRepeatMode())
			.setOwnerClassName(getClass().getName())
			.build()
		;
		if (p != null) {
			Audio89757_PlaylistManager.setCurrentPlaylist(p);
			intent.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILES_RES_ID", R.array.Audio89757_track_files);
			intent.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.TITLES_RES_ID", R.array.Audio89757_track_titles);
			intent.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.DESCRIPTIONS_RES_ID", R.array.Audio89757_track_descriptions);
			intent.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.TRACK_TYPES_RES_ID", R.array.Audio89757_track_types);
			intent.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILENAME", "Audio89757_playlist.json");
			intent.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.SAVE_AFTER_EXPANDING", true);
			startService(intent);

			showProgress();
		} else {
			Toast.makeText(this, R.string.unable_to_expand_playlist, Toast.LENGTH_LONG).show();
			refreshListView(getListView());
		}
	}

	/**
	 * Records statusText even when the view is missing, so the title survives recreation and the
	 * audio receiver can compare it.
	 */
	final void setTrackTitle(final String s)
	{
		statusText = s;
		if (trackTitleView == null) {
			trackTitleView = (TextView) Audio89757.this.findViewById(R.id.track_title);
		}
		if (trackTitleView != null) {
			trackTitleView.setText(s);
		}
	}

	/**
	 * The stored name wins. Because getString defaults to "OFF", r is non-null whenever
	 * preferences exist, so the playlist, service and OFF fallbacks run only without them. A
	 * stored name outside RepeatMode makes valueOf throw IllegalArgumentException.
	 */
	final RepeatMode getRepeatMode()
	{
		RepeatMode r = null;
		SharedPreferences prefs = getSharedPreferences("com.mivorio.dev553226.app520222.AudioActivity", MODE_PRIVATE);
		if (prefs != null) {
			String name = prefs.getString("REPEAT_MODE", com.mivorio.dev553226.app520222.RepeatMode.OFF.name());
			r = com.mivorio.dev553226.app520222.RepeatMode.valueOf(name);
		}
		if (r == null) {
			if (playlist != null) {
				r = playlist.getRepeatMode();
			} else if (audioService != null) {
				r = audioService.getRepeatMode();
			} else {
				r = RepeatMode.OFF;
			}
		}
		return r;
	}
	
	/**
	 * Uses the same scheme as getRepeatMode, with SEQUENTIAL as the default name.
	 */
	final PlaylistMode getPlaylistMode()
	{
		PlaylistMode p = null;
		SharedPreferences prefs = getSharedPreferences("com.mivorio.dev553226.app520222.AudioActivity", MODE_PRIVATE);
		if (prefs != null) {
			String name = prefs.getString("PLAYLIST_MODE", PlaylistMode.SEQUENTIAL.name());
			p = PlaylistMode.valueOf(name);
		}
		if (p == null) {
			if (playlist != null) {
				p = playlist.getPlaylistMode();
			} else if (audioService != null) {
				p = audioService.getPlaylistMode();
			} else {
				p = PlaylistMode.SEQUENTIAL;
			}
		}
		return p;
	}

	/**
	 * Stores the first visible row and the pixel top of its view, so refreshListView can pass them
	 * to setSelectionFromTop. Example: row 12 scrolled 30 px out of sight stores listIndex 12 and
	 * listTop -30. An empty list stores offset 0. The player state and current index are stored
	 * alongside when a playlist exists.
	 */
	private void savePosition()
	{
		// Save position
		int idx = getListView().getFirstVisiblePosition();
		View top = getListView().getChildAt(0);
		int offset = (top == null) ? 0 : top.getTop();
		SharedPreferences prefs = getPreferences(MODE_PRIVATE);
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			if (editor != null) {
				editor.putInt("listIndex", idx);
				editor.putInt("listTop", offset);

				if (playlist != null) {
					editor.putString("playerState", playlist.getPlayerState().name());
					editor.putInt("currentTrack", playlist.getCurrentTrackIndex());
				}

				editor.commit();
			}
		}
	}


	/**
	 * Used by the receivers, the transport buttons and refreshSeekBar to decide whether this
	 * screen owns the service's playback.
	 */
	final boolean isPlayingPlaylist()
	{
		return (audioService != null && playlist != null && playlist.isSamePlaylist(audioService.getPlaylist()));
	}

	/**
	 * PHONE_TYPE_NONE marks a device with no phone radio.
	 */
	private boolean isTelephonyAvailable()
	{
		final TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		// It IS possible for this to return null, but if it does we'll assume the device is OK
		return (telephonyManager == null || telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE);
	}

	/**
	 * With a service track, the share text is the service's now-playing text wrapped in
	 * listening_to, unless it is the no-track string; a downloadable item's URI is appended.
	 * Without a service track, the local current item is described by getNowPlayingText. An empty
	 * result falls back to listening_to with the app's label.
	 */
	private Intent buildShareIntent()
	{
		String shareText = "";
		if (audioService != null && audioService.hasCurrentTrack()) {
			String playingText = audioService.getNowPlayingText();
			if (playingText != null && playingText.length() > 0 && !playingText.equals(getString(R.string.no_track))) {
				shareText = getString(R.string.listening_to, playingText);
			}
			final AudioItem iiSelected = audioService.getCurrentItem();
			if (iiSelected != null && iiSelected.isDownloadable()) {
				if (shareText.length() > 0) {
					shareText = shareText + " ";
				}
				shareText = shareText + iiSelected.getUri();
			}
		} else {
			if (playlist != null && playlist.getCurrentTrackIndex() != -1) {
				shareText = getNowPlayingText(playlist.getCurrentItem());
			}
		}
		if (shareText.length() == 0) {
			shareText = getString(R.string.listening_to, AppUtils.getLabel(Audio89757.this, theme));
		}
		final Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
		return shareIntent;		
	}
	
	/**
	 * If the refresh item doesn't exist yet, the request is parked in startProgressWhenReady for
	 * onCreateOptionsMenu.
	 */
	private void showProgress()
	{
		if (refreshItem != null) {
			refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
			startProgressWhenReady = false;
		} else {
			startProgressWhenReady = true;
		}
	}

	/**
	 * Also clears any parked request, so a later menu creation doesn't restart the spinner.
	 */
	final void hideProgress()
	{
		if (refreshItem != null) {
			refreshItem.setActionView(null);
		}
		startProgressWhenReady = false;
	}

	/**
	 * The seek bar is looked up afresh on each call because onStop nulls it. It is enabled only
	 * while the service plays this playlist; its max is the track's duration, and a position or
	 * duration of -1 shows 0:00. While playing, progressRunnable is posted for one second later. A
	 * new listener is set each time, and the buttons follow the service's playing flag.
	 */
	final void refreshSeekBar()
	{
		seekBar = (SeekBar) findViewById(R.id.seekbar);
		if (seekBar != null) {
			if (audioService != null && isPlayingPlaylist()) {
				seekBar.setEnabled(true);
				if (audioService.hasCurrentTrack()) {

					seekBar.setMax(audioService.getDuration());
					
					// This writes the service's text only after playTrack or onStop has nulled
					// trackTitleView.
					if (trackTitleView == null) {
						setTrackTitle(audioService.getNowPlayingText());
					}

					int elapsedTime = audioService.getCurrentPosition();
					if (elapsedTime != -1) {
						seekBar.setProgress(elapsedTime);
						setTimeCurrent(TimeFormatter.format(elapsedTime));
					} else {
						seekBar.setProgress(0);
						setTimeCurrent("0:00");
					}

					int totalTime = audioService.getDuration();
					if (totalTime != -1) {
						setTimeTotal(TimeFormatter.format(totalTime));
					} else {
						setTimeTotal("0:00");
					}

					if (audioService.isPlaying()) {
						seekBar.postDelayed(progressRunnable, 1000);
					}
				} else {
					seekBar.setProgress(0);
				}

				seekBar.setOnSeekBarChangeListener(new AudioSeekBarListenerB(this));

				updatePlayPauseButtons(audioService.isPlaying());
			} else {
				seekBar.setEnabled(false);
			}
		}
	}

	/**
	 * Registers this playlist as the manager's current one and asks the manager to save it to the
	 * same JSON file that loadPlaylist reads.
	 */
	final void requestPlaylistSave()
	{
		final Intent intent = new Intent("com.mivorio.dev553226.app520222.Audio89757.PlaylistManager.action.SAVE", null, Audio89757.this, Audio89757_PlaylistManager.class);
		intent.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILENAME", "Audio89757_playlist.json");
		Audio89757_PlaylistManager.setCurrentPlaylist(playlist);
		startService(intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onBackPressed()
	{
		// The router sees the back press before the default handling finishes the activity.
		ActivityRouter.onBackPressed(this);
		super.onBackPressed();
	}

	/**
	 * Pause and stop go straight to the service. Play hands over the playlist and sends its
	 * current index, or 0 without a playlist. Prev and next command the service only when it plays
	 * this playlist; otherwise they move the local current track and redraw the rows. The shuffle
	 * box toggles between SEQUENTIAL and SHUFFLE; the repeat box cycles OFF, ONE_TRACK, ALL_TRACKS
	 * and back to OFF.
	 */
	@Override
	public void onClick(View view)
	{
		if (view != null) {
			switch (view.getId())
			{
				case R.id.pause:
					if (audioService != null) {
						final Intent i = new Intent(audioService.getPauseAction(), null, this, audioService.getClass());
						startService(i);
					}
					break;

				case R.id.stop:
					if (audioService != null) {
						final Intent i = new Intent(audioService.getStopAction(), null, this, audioService.getClass());
						startService(i);
					}
					break;
					
				case R.id.play:
					if (audioService != null) {
						audioService.setPlaylist(playlist);
						audioService.notifyPlaylistChanged();

						final Intent i = new Intent(audioService.getPlayAction(), null, this, audioService.getClass());
						i.putExtra("com.mivorio.dev553226.app520222.extra.TRACK_INDEX", (playlist != null) ? playlist.getCurrentTrackIndex() : 0);
						i.putExtra("com.mivorio.dev553226.app520222.extra.PLAYER_TYPE", 0);
						startService(i);
					}
					break;

				case R.id.prev:
					if (isPlayingPlaylist()) {
						final Intent i = new Intent(audioService.getPreviousAction(), null, this, audioService.getClass());
						startService(i);
					} else {
						if (playlist != null) {
							playlist.previous();
							final BaseAdapter l = (BaseAdapter) getListAdapter();
							if (l != null) {
								l.notifyDataSetChanged();
							}
						} else {
							Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
						}
					}
					break;

				case R.id.next:
					if (isPlayingPlaylist()) {
						final Intent i = new Intent(audioService.getNextAction(), null, this, audioService.getClass());
						startService(i);
					} else {
						if (playlist != null) {
							playlist.next(AdvanceReason.MANUAL);
							final BaseAdapter l = (BaseAdapter) getListAdapter();
							if (l != null) {
								l.notifyDataSetChanged();
							}
						} else {
							Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
						}
					}
					break;

				case R.id.indicator_shuffle_box:
					if (getPlaylistMode() == PlaylistMode.SEQUENTIAL) {
						setPlaylistMode(PlaylistMode.SHUFFLE, getString(R.string.audio_shuffle_is_on));
					} else {
						setPlaylistMode(PlaylistMode.SEQUENTIAL, getString(R.string.audio_shuffle_is_off));
					}
					break;

				case R.id.indicator_repeat_box:
					final RepeatMode repeatMode = getRepeatMode();
					switch (repeatMode)
					{
						case OFF:
							setRepeatMode(RepeatMode.ONE_TRACK, getString(R.string.repeating_current_song));
							break;

						case ONE_TRACK:
							setRepeatMode(RepeatMode.ALL_TRACKS, getString(R.string.repeating_all_songs));
							break;

						case ALL_TRACKS:
							setRepeatMode(RepeatMode.OFF, getString(R.string.repeat_is_off));
							break;
					}
					break;
			}
		}
	}

	/**
	 * onCreateContextMenu stores the adapter position as the item id and the action as the group,
	 * so listOffset is added here to reach the playlist index. Known groups mark the event
	 * handled; unknown ones return super's answer directly.
	 */
	@Override
	public boolean onContextItemSelected(android.view.MenuItem item)
	{
		boolean handled = false;

		final int position = item.getItemId();
		// An id of -1 is not a row position, so the platform handles it.
		if (position != -1) {
			final int playlistIndex = listOffset + position;

			switch (item.getGroupId())
			{
				// Set as ringtone
				case 1:
					if (ringtoneEnabled) {
						setRingtone(playlistIndex, RingtoneManager.TYPE_RINGTONE);
					}
					break;

				// Set as notification sound
				case 2:
					if (notificationEnabled) {
						setRingtone(playlistIndex, RingtoneManager.TYPE_NOTIFICATION);
					}
					break;

				// Set as alarm sound
				case 3:
					if (alarmEnabled) {
						setRingtone(playlistIndex, RingtoneManager.TYPE_ALARM);
					}
					break;

				// Share
				case 4:
					if (shareEnabled) {
						Intent shareIntent = null;
						if (playlist != null) {
							final AudioItem iiShare = playlist.getItem(playlistIndex);
							if (iiShare != null) {
								String shareText = getNowPlayingText(iiShare);
								if (shareText == null || shareText.length() == 0) {
									shareText = getString(R.string.listening_to, AppUtils.getLabel(Audio89757.this, theme));
								}
								shareIntent = new Intent(Intent.ACTION_SEND);
								shareIntent.setType("text/plain");
								shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
							} else {
								Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
						}
						if (shareIntent != null) {
							startActivity(shareIntent);
						}
					}
					break;

				// Track info
				case 6:
					if (playlist != null) {
						final AudioItem ii = playlist.getItem(playlistIndex);
						if (ii != null) {
							trackInfoItem = ii;
							// Dialog 3 is the progress dialog, and its onPrepareDialog starts the
							// fetch for trackInfoItem.
							showDialog(3);							
						}
					}
					break;

				// Download and play
				case 11:
					// Downloads apply only to downloadable, non-stream items. Without a bound
					// cache service the request goes by intent, with AUTOPLAY true here and false
					// in case 12.
					if (playlist != null) {
						final AudioItem itemInfo = playlist.getItem(playlistIndex);
						if (itemInfo != null && itemInfo.isDownloadable()) {
							if (!itemInfo.getTrackType().isStream()) {
								if (audioCacheService != null) {
									audioCacheService.download(itemInfo.getUri(), false, true);
								} else {
									final Intent i = new Intent("com.mivorio.dev553226.app520222.AudioCache.action.DOWNLOAD", null, getApplicationContext(), AudioCacheService.class);
									i.putExtra("com.mivorio.dev553226.app520222.extra.FROM_URI", itemInfo.getUri());
									i.putExtra("com.mivorio.dev553226.app520222.extra.AUTOPLAY", true);
									startService(i);
								}
							}
						}
					}
					break;

				// Download only
				case 12:
					if (playlist != null) {
						final AudioItem itemInfo = playlist.getItem(playlistIndex);
						if (itemInfo != null && itemInfo.isDownloadable()) {
							if (!itemInfo.getTrackType().isStream()) {
								if (audioCacheService != null) {
									audioCacheService.download(itemInfo.getUri(), false, false);
								} else {
									final Intent i = new Intent("com.mivorio.dev553226.app520222.AudioCache.action.DOWNLOAD", null, getApplicationContext(), AudioCacheService.class);
									i.putExtra("com.mivorio.dev553226.app520222.extra.FROM_URI", itemInfo.getUri());
									i.putExtra("com.mivorio.dev553226.app520222.extra.AUTOPLAY", false);
									startService(i);
								}
							}
						}
					}
					break;

				case 13:
					// Cancelling needs a bound cache service; without one, nothing happens.
					if (playlist != null && audioCacheService != null) {
						final AudioItem itemInfo = playlist.getItem(playlistIndex);
						if (itemInfo != null) {
							audioCacheService.cancelDownload(itemInfo.getUri());
						}
					}
					break;

				case 14:
					playTrack(playlistIndex);
					break;

				case 15:
					playTrack(playlistIndex);
					break;

				// Pause this track
				case 16:
					// Pause here, and stop in case 17, act only when the item is the current track
					// of the playlist the service is playing.
					if (audioService != null && playlist != null) {
						final boolean isPlaying = playlist.isSamePlaylist(audioService.getPlaylist());
						final boolean isPlayingThisTrack = isPlaying && playlist.isCurrentTrack(playlistIndex);
						if (isPlayingThisTrack) {
							audioService.notifyPlaylistChanged();
							audioService.setAutoPlay(false);
							final Intent i = new Intent(audioService.getPauseAction(), null, this, audioService.getClass());
							startService(i);
						}
					}
					break;

				// Stop this track
				case 17:
					if (audioService != null && playlist != null) {
						final boolean isPlaying = playlist.isSamePlaylist(audioService.getPlaylist());
						final boolean isPlayingThisTrack = isPlaying && playlist.isCurrentTrack(playlistIndex);
						if (isPlayingThisTrack) {
							audioService.notifyPlaylistChanged();
							audioService.setAutoPlay(false);
							final Intent i = new Intent(audioService.getStopAction(), null, this, audioService.getClass());
							startService(i);
						}
					}
					break;

				// Reset the saved position of this track
				case 18:
					// With the cache service bound, the saved cache position goes to 0 for any
					// track, and the playing track also seeks to 0. The rows are redrawn whenever
					// either reset happened.
					if (audioService != null && playlist != null) {
						boolean shouldRefresh = false;
						boolean isPlaying = playlist.isSamePlaylist(audioService.getPlaylist());
						boolean isPlayingThisTrack = isPlaying && playlist.isCurrentTrack(playlistIndex);
						if (isPlayingThisTrack) {
							audioService.notifyPlaylistChanged();
							audioService.setAutoPlay(false);
							audioService.seekTo(0);
							if (audioCacheService != null) {
								audioCacheService.setCurrent(playlist.getTrackUri(playlistIndex), 0);
							}
							shouldRefresh = true;
						} else {
							if (audioCacheService != null) {
								audioCacheService.setCurrent(playlist.getTrackUri(playlistIndex), 0);
								shouldRefresh = true;
							}
						}
						if (shouldRefresh) {
							BaseAdapter l = (BaseAdapter) getListAdapter();
							if (l != null) {
								l.notifyDataSetChanged();
							}
						}
					}
					break;

				// Delete the downloaded file
				case 19:
					if (playlist != null) {
						final AudioItem itemInfo = playlist.getItem(playlistIndex);
						if (itemInfo != null) {
							if (audioCacheService != null) {
								audioCacheService.delete(itemInfo.getUri());
							} else {
								final Intent i = new Intent("com.mivorio.dev553226.app520222.AudioCache.action.DELETE", null, getApplicationContext(), AudioCacheService.class);
								i.putExtra("com.mivorio.dev553226.app520222.extra.FROM_URI", itemInfo.getUri());
								startService(i);
							}
						}
					}
					break;

				default:
					return super.onContextItemSelected(item);
			}
			handled = true;
		} else {
			handled = super.onContextItemSelected(item);
		}

		return handled;
	}

	/**
	 * Order matters here. The controls stub is inflated before the click listeners look up the
	 * buttons inside it. Saved state is restored before the playlist source is chosen, and the
	 * playlist is then either requested from the manager or built at once.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audio_list);

		final ViewStub vwMusicControls = (ViewStub) findViewById(R.id.music_controls);
		if (vwMusicControls != null)
		{
			vwMusicControls.setLayoutResource(R.layout.music_controls);
			// -1 is View.NO_ID, so the inflated controls keep the id from their own layout.
			vwMusicControls.setInflatedId(-1);
			View vwInflated = vwMusicControls.inflate();
			if (vwInflated == null)
			{
				vwMusicControls.setVisibility(View.GONE);
			}
			else
			{
				android.widget.TextView tvTitle = (android.widget.TextView) vwInflated.findViewById(R.id.track_title);
				if (tvTitle != null)
				{
					try
					{
						// A parse failure leaves the title at its default color.
						tvTitle.setTextColor(ColorUtils.parseColor("#bebebe"));
					}
					catch (IllegalArgumentException e)
					{
						// Do nothing
					}
				}
			}
		}

		playButton = (ImageButton) findViewById(R.id.play);
		if (playButton != null) {
			playButton.setOnClickListener(this);
		}

		pauseButton = (ImageButton) findViewById(R.id.pause);
		if (pauseButton != null) {
			pauseButton.setOnClickListener(this);
		}

		ImageButton prev = (ImageButton) findViewById(R.id.prev);
		if (prev != null) {
			prev.setOnClickListener(this);
		}

		ImageButton next = (ImageButton) findViewById(R.id.next);
		if (next != null) {
			next.setOnClickListener(this);
		}

		View shuffleIndicatorBox = findViewById(R.id.indicator_shuffle_box);
		if (shuffleIndicatorBox != null) {
			shuffleIndicatorBox.setOnClickListener(this);
		}

		View repeatIndicatorBox = findViewById(R.id.indicator_repeat_box);
		if (repeatIndicatorBox != null) {
			repeatIndicatorBox.setOnClickListener(this);
		}


		if (theme == -1) {
			theme = AppUtils.getThemeId(this);
		}

		final ActionBar ab = getSupportActionBar();
		if (ab != null) {
			boolean displayAsHome = homeAsUpHelper.shouldUseHomeAsUp(Audio89757.this, "list");
			AppUtils.setupActionBar(ab, false, displayAsHome);
			AppUtils.applyTheme(this, ab, theme);
		}

		ListView listView = getListView();
		registerForContextMenu(listView);

		backgroundImage = (ImageView) findViewById(R.id.background_image);
		if (backgroundImage != null) {
			BitmapUtils.loadScaledBitmap(backgroundImage, getResources(), R.drawable.audio89757_background_image);
		}

		View frosting = findViewById(R.id.background_frosting);
		if (frosting != null) {
			// An ARGB value with alpha 0x7F: a half-transparent dark grey over the background
			// image.
			frosting.setBackgroundColor(0x7F333333);
		}
		
		boolean showTrackInfo = false;
		
		if (savedInstanceState != null) {
			
			// Track info data
			showingTrackInfo = savedInstanceState.getBoolean("ShowingTrackInfo");
			lastBadHtml = savedInstanceState.getString("LastBad7Html");
			final String s = "got mLastBad7Html: " + lastBadHtml;
			
			// An unfinished track-info fetch from before recreation sets showTrackInfo, which
			// makes the playlist load with a max age of 0.
			trackInfoItem = (AudioItem) savedInstanceState.getParcelable("GettingTrackInfo");
			if (trackInfoItem != null) {
				showTrackInfo = true;
			}
			
			trackTitle = savedInstanceState.getString("TrackInfoTitle");
			trackAlbum = savedInstanceState.getString("TrackInfoAlbum");
			trackArtist = savedInstanceState.getString("TrackInfoArtist");
			trackYear = savedInstanceState.getString("TrackInfoYear");
			trackShoutcast = savedInstanceState.getString("TrackInfoShoutcast");
			trackDescription = savedInstanceState.getString("TrackInfoDescription");
			if (savedInstanceState != null) {
				trackInfoScrollY = savedInstanceState.getInt("TrackInfoScrollY", 0);
			} else {
				trackInfoScrollY = 0;
			}
			
			// The restored title is shown again at once.
			statusText = savedInstanceState.getString("StatusText");
			if (statusText != null) {
				setTrackTitle(statusText);
			}
			startProgressWhenReady = savedInstanceState.getBoolean("StartProgressWhenActionReady");
			needRefreshAction = savedInstanceState.getBoolean("NeedRefreshAction");
			playlistExpandable = savedInstanceState.getBoolean("PlaylistIsExpandable");
		}

		needsReload = false;
		// When the manager isn't busy, an expandable playlist is loaded from its file and keeps
		// the refresh action, while a plain one is built straight from the four resource arrays
		// and listed at once. The max age is 24 * 60 * 60 * 1000 = 86,400,000 ms, or 0 when track
		// info is shown or being fetched.
		if (!Audio89757_PlaylistManager.isLoadingOrExpanding(this)) {
			playlistExpandable = Playlist.isExpandable(this, R.array.Audio89757_track_types, R.array.Audio89757_track_files);
			if (playlistExpandable) {
				needRefreshAction = true;
				loadPlaylist((showingTrackInfo || showTrackInfo) ? 0 : 24 * 60 * 60 * 1000);
			} else {
				final Playlist p = new PlaylistBuilder(this)
					.setPlaylistId("Audio89757/playlist_520222_553226_89757")
					.addTracks(this, R.array.Audio89757_track_files, R.array.Audio89757_track_titles, R.array.Audio89757_track_descriptions, R.array.Audio89757_track_types)
					.setExpandMode(ExpandMode.AUTOMATIC)
					.setPlaylistMode(getPlaylistMode())
					.setRepeatMode(getRepeatMode())
					.setOwnerClassName(getClass().getName())
					.build()
				;
				playlist = p;
				refreshListView(listView);
			}
		} else {
			// While the manager is busy, a fresh start recomputes the flags (a recreated activity
			// restored them above), and an expansion in progress shows the spinner. The result
			// arrives at the receiver registered in onStart.
			if (savedInstanceState == null) {
				playlistExpandable = Playlist.isExpandable(this, R.array.Audio89757_track_types, R.array.Audio89757_track_files);
				needRefreshAction = playlistExpandable;
			}
			if (Audio89757_PlaylistManager.isExpanding(this)) {
				showProgress();
			}
		}

		// The volume keys adjust the music stream while this screen is shown.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		ActivityRouter.onCreate(this, (LinearLayout) findViewById(R.id.contentLayout));
		ThemeManager.apply(this);
		final Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		if (display != null) {
			lastRotation = display.getRotation();
		}
	}

	/**
	 * The item id is the adapter position, not the playlist index, and each group id names an
	 * action that onContextItemSelected dispatches on. No playlist, or an index outside it, adds
	 * no entries. The ringtone entry also needs phone hardware, and track info needs a non-null
	 * item.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);

		final AdapterView.AdapterContextMenuInfo aMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
		final int playlistIndex = aMenuInfo.position + listOffset;

		if (playlist != null) {
			if (playlist.isValidIndex(playlistIndex)) {
				final AudioItem itemInfo = playlist.getItem(playlistIndex);
				if (itemInfo != null) {
					menu.setHeaderTitle(itemInfo.getTitle());
					menu.add(6, aMenuInfo.position, 0, R.string.audio_context_menu_track_info);
				} else {
					menu.setHeaderTitle(R.string.audio_context_menu_title);
				}

				if (ringtoneEnabled && isTelephonyAvailable()) {
					menu.add(1, aMenuInfo.position, 0, R.string.audio_context_menu_ringtone);
				}
				
				if (notificationEnabled) {
					menu.add(2, aMenuInfo.position, 0, R.string.audio_context_menu_notification_sound);
				}
				
				if (alarmEnabled) {
					menu.add(3, aMenuInfo.position, 0, R.string.audio_context_menu_alarm_sound);
				}
				
				if (shareEnabled) {
					menu.add(4, aMenuInfo.position, 0, R.string.audio_context_menu_share);
				}
			}
		}
	}

	/**
	 * Dialog 2 shows track info and keeps its inflated view for onPrepareDialog and
	 * onSaveInstanceState. Dialog 3 is the indeterminate progress shown while fetching, and its
	 * cancel goes to CancelTaskListener2. Dialog 0 comes from DialogFactory.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog d;
		switch (id)
		{
			case 2:
				LayoutInflater factory = LayoutInflater.from(this);
				trackInfoView = factory.inflate(R.layout.audio_track_info, null);
				d = new AlertDialog.Builder(this)
					.setTitle(R.string.track_info_dialog_title)
					.setView(trackInfoView)
					.setPositiveButton(android.R.string.ok, new ClickDismissListener(this))
					.setOnCancelListener(new CancelDismissListener(this))
					.create()
				;
				break;

			case 3:
				ProgressDialog pgd = new ProgressDialog(this);
				d = pgd;
				pgd.setMessage(getString(R.string.getting_track_info));
				pgd.setIndeterminate(true);
				pgd.setOnCancelListener(new CancelTaskListener2(this));
				break;

			case 0:
				d = DialogFactory.createDialog(this);
				break;

			default:
				d = super.onCreateDialog(id);
				break;
		}
		return d;
	}

	/**
	 * The share provider gets its intent when the menu is created, so it reflects the playback
	 * state at that moment. The refresh item is kept only when needRefreshAction is set, and a
	 * progress request parked earlier is applied once the item is found.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater mi = getSupportMenuInflater();
		mi.inflate(R.menu.audio_list_options_menu, menu);

		if (shareInOptionsMenu) {
			final MenuItem shareMenu = menu.findItem(R.id.share);
			if (shareMenu != null) {
				final ShareActionProvider shareActionProvider = (ShareActionProvider) shareMenu.getActionProvider();
				if (shareActionProvider != null) {
					shareActionProvider.setShareHistoryFileName("share_history.xml");
					shareActionProvider.setShareIntent(buildShareIntent());
				}
			}
		} else {
			menu.removeItem(R.id.share);
		}
		
		mi.inflate(R.menu.default_options_menu, menu);

		if (needRefreshAction) {
			refreshItem = menu.findItem(R.id.refresh);
			if (startProgressWhenReady) {
				showProgress();
			}
		} else {
			refreshItem = null;
			menu.removeItem(R.id.refresh);
		}

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Cancels a running info fetch and releases the background image's drawables.
	 */
	@Override
	protected void onDestroy()
	{
		ActivityRouter.onDestroy(this);
		super.onDestroy();

		if (trackInfoTask != null) {
			trackInfoTask.cancel(true);
			trackInfoTask = null;
		}
		trackInfoItem = null;
		audioService = null;

		if (backgroundImage != null) {
			backgroundImage.setImageDrawable(null);
			backgroundImage.setBackgroundDrawable(null);
			backgroundImage = null;
		}
	}

	/**
	 * Negative indices are ignored; the default click handling runs either way.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		final int playlistIndex = listOffset + position;
		if (playlistIndex >= 0) {
			playTrack(playlistIndex);
		}
		super.onListItemClick(l, v, position, id);
	}

	/**
	 * Items not handled here fall through to AppUtils.handleOptionsItem and then to super. Refresh
	 * saves the list position first, because the expansion it starts refreshes the list from the
	 * stored position. Repeat choices apply only when a playlist exists.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean handled = false;
		switch (item.getItemId())
		{
			case R.id.stop:
				if (audioService != null) {
					final Intent i = new Intent(audioService.getStopAction(), null, this, audioService.getClass());
					startService(i);
				}
				handled = true;
				break;

			case R.id.shuffle_mode_on:
				setPlaylistMode(PlaylistMode.SHUFFLE, null);
				break;

			case R.id.shuffle_mode_off:
				setPlaylistMode(PlaylistMode.SEQUENTIAL, null);
				break;

			case R.id.refresh:
				savePosition();
				expandPlaylist();
				handled = true;
				break;

			case R.id.share:
                startActivity(buildShareIntent());
			    handled = true;
				break;

			case R.id.repeat_mode_off:
				if (playlist != null) {
					setRepeatMode(RepeatMode.OFF, null);
					handled = true;
				}
				break;

			case R.id.repeat_mode_single:
				if (playlist != null) {
					setRepeatMode(RepeatMode.ONE_TRACK, null);
					handled = true;
				}
				break;

			case R.id.repeat_mode_all:
				if (playlist != null) {
					setRepeatMode(RepeatMode.ALL_TRACKS, null);
					handled = true;
				}
				break;

			case R.id.goto_current_track:
				Toast.makeText(this, R.string.no_current_track, Toast.LENGTH_LONG).show();
				handled = true;
				break;

			default:
				break;
		}

		return handled || AppUtils.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
	}

	/**
	 * The list position is saved on every pause so refreshListView can restore it, and the
	 * retaining flag resets.
	 */
	@Override
	protected void onPause()
	{
		ActivityRouter.onPause(this);
		super.onPause();
	    savePosition();
		retainingInstance = false;
	}

	/**
	 * Dialog 2 is filled from the track-info fields while showingTrackInfo is true. Each section's
	 * heading, line and text are shown together, or hidden together when its text is empty. Dialog
	 * 3 starts the fetch for trackInfoItem.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog)
	{
		super.onPrepareDialog(id, dialog);
		if (id == 2) {
			if (showingTrackInfo && trackInfoView != null) {
				TextView textView = (TextView) trackInfoView.findViewById(R.id.title_text);
				if (textView != null) {
					if (trackTitle != null && trackTitle.length() > 0) {
						textView.setText(trackTitle);
					} else {
						textView.setText(getString(R.string.track_has_no_title));
					}
				}

				View heading = trackInfoView.findViewById(R.id.artist_heading);
				View line = trackInfoView.findViewById(R.id.artist_line);
				textView = (TextView) trackInfoView.findViewById(R.id.artist_text);
				if (trackArtist != null && trackArtist.length() > 0) {
					if (heading != null) {
						heading.setVisibility(View.VISIBLE);
					}
					if (line != null) {
						line.setVisibility(View.VISIBLE);
					}
					if (textView != null) {
						textView.setText(trackArtist);
						textView.setVisibility(View.VISIBLE);
					}
				} else {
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
				textView = (TextView) trackInfoView.findViewById(R.id.album_text);
				if (trackAlbum != null && trackAlbum.length() > 0) {
					if (heading != null) {
						heading.setVisibility(View.VISIBLE);
					}
					if (line != null) {
						line.setVisibility(View.VISIBLE);
					}
					if (textView != null) {
						textView.setText(trackAlbum);
						textView.setVisibility(View.VISIBLE);
					}
				} else {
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
				textView = (TextView) trackInfoView.findViewById(R.id.year_text);
				if (trackYear != null && trackYear.length() > 0) {
					if (heading != null) {
						heading.setVisibility(View.VISIBLE);
					}
					if (line != null) {
						line.setVisibility(View.VISIBLE);
					}
					if (textView != null) {
						textView.setText(trackYear);
						textView.setVisibility(View.VISIBLE);
					}
				} else {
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
				textView = (TextView) trackInfoView.findViewById(R.id.shoutcast_text);
				if (trackShoutcast != null && trackShoutcast.length() > 0) {
					if (heading != null) {
						heading.setVisibility(View.VISIBLE);
					}
					if (line != null) {
						line.setVisibility(View.VISIBLE);
					}
					if (textView != null) {
						textView.setText(trackShoutcast);
						textView.setVisibility(View.VISIBLE);
					}
				} else {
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
				textView = (TextView) trackInfoView.findViewById(R.id.description_text);
				if (trackDescription != null && trackDescription.length() > 0) {
					if (heading != null) {
						heading.setVisibility(View.VISIBLE);
					}
					if (line != null) {
						line.setVisibility(View.VISIBLE);
					}
					if (textView != null) {
						textView.setText(trackDescription);
						textView.setVisibility(View.VISIBLE);
						// Posted so ScrollRunnable runs after the current layout pass, once the
						// description is in place.
						final ScrollView scroll = (ScrollView) trackInfoView.findViewById(R.id.scrollview);
						if (scroll != null) {
							scroll.post(new ScrollRunnable(this, scroll));
						}
					}
				} else {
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
		} else if (id == 3) {
			// Streams use TrackInfoFetcher, unless the URI equals lastBadHtml, in which case empty
			// info is shown straight away. Assets read their metadata through an asset file
			// descriptor, and everything else uses RemoteTrackInfoTask. Each task is stored in
			// trackInfoTask so onDestroy can cancel it.
			final AudioItem ii = trackInfoItem;
			if (ii != null) {
				if (ii.getTrackType().isStream()) {
					if (isDifferentHtml(ii.getUri())) {
						trackInfoItem = ii;
						final TrackResultListener resultListener = new TrackResultListener(this, ii);
						final TrackInfoFetcher fetcher = new TrackInfoFetcher(resultListener);
						trackInfoTask = fetcher;
						fetcher.execute(new String[] { ii.getUri() });
					} else {
						showTrackInfo(ii, TrackInfo.empty());
					}
				} else {
					trackInfoItem = ii;
					final InfoLoadListener infoListener = new InfoLoadListener(this, ii);
					if (ii.isAsset()) {
						final MetadataTask task = new MetadataTask(infoListener);
						trackInfoTask = task;
						try {
							String fileName = ii.getUri();
							// Example: folder "audio" and URI "a.mp3" open "audio/a.mp3"; a null
							// or empty folder uses the URI alone.
							final String dir = (playlist != null) ? playlist.getFolder() : null;
							if (dir != null && !"".equals(dir)) {
								fileName = dir + "/" + fileName;
							}
							task.execute(new AssetFileDescriptor[] { getAssets().openFd(fileName) });
						}
						catch (IOException ioe) {
							// An asset that can't be opened clears the fetch state and posts
							// PlayTrackRunnable4 with the item.
							ioe.printStackTrace();
							trackInfoTask = null;
							trackInfoItem = null;
							if (handler != null) {
								handler.post(new PlayTrackRunnable4(this, ii));
							}
						}
					} else {
						final RemoteTrackInfoTask task = new RemoteTrackInfoTask(infoListener);
						trackInfoTask = task;
						task.execute(new String[] {ii.getUri()});
					}
				}
			} else {
				// With no item to fetch, TrackInfoErrorToast is posted.
				if (handler != null) {
					handler.post(new TrackInfoErrorToast(this));
				}
			}
		}
	}

	/**
	 * Checks the submenu entries that match the stored shuffle and repeat modes; an unknown repeat
	 * mode checks "off".
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		final MenuItem shuffleMenu = menu.findItem(R.id.shuffle_mode);
		if (shuffleMenu != null) {
			final SubMenu shuffleSub = shuffleMenu.getSubMenu();
			if (shuffleSub != null) {
				final PlaylistMode playlistMode = getPlaylistMode();
				final MenuItem item = shuffleSub.findItem((playlistMode == PlaylistMode.SEQUENTIAL) ? R.id.shuffle_mode_off : R.id.shuffle_mode_on);
				if (item != null) {
					item.setChecked(true);
				}			
			}
		}

		final MenuItem repeatMenu = menu.findItem(R.id.repeat_mode);
		if (repeatMenu != null) {
			final SubMenu repeatSub = repeatMenu.getSubMenu();
			if (repeatSub != null) {
				final RepeatMode repeatMode = getRepeatMode();
				int idResId;
				switch (repeatMode)
				{
					case OFF:
						idResId = R.id.repeat_mode_off;
						break;

					case ONE_TRACK:
						idResId = R.id.repeat_mode_single;
						break;

					case ALL_TRACKS:
						idResId = R.id.repeat_mode_all;
						break;

					default:
						idResId = R.id.repeat_mode_off;
						break;
				}
				MenuItem item = repeatSub.findItem(idResId);
				if (item != null) {
					item.setChecked(true);
				}
			}
		}

		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Only expandable playlists react here. A stored EXPANDED status expands again, SAVED reloads
	 * with a one-day max age, and any other status does nothing.
	 */
	@Override
	protected void onRestart()
	{
		super.onRestart();

		boolean wasExpandable = playlistExpandable;

		if (wasExpandable) {
			ActivityRouter.onRestart();
			final PlaylistStatus status = Audio89757_PlaylistManager.getStoredStatus(this);
			if (status == PlaylistStatus.EXPANDED) {
				expandPlaylist();
			} else if (status == PlaylistStatus.SAVED) {
				loadPlaylist(24 * 60 * 60 * 1000);
			}
		}
	}

	/**
	 * The saved list state waits in listState until onResume applies it.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		listState = savedInstanceState.getParcelable("listState");
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		if (listState != null) {
			getListView().onRestoreInstanceState(listState);
			listState = null;
		}
		ActivityRouter.onResume(this);
	}

	/**
	 * Marks the instance as retained across a configuration change; onPause clears the flag.
	 */
	@Override
	public Object onRetainNonConfigurationInstance()
	{
		retainingInstance = true;
		return super.onRetainNonConfigurationInstance();
	}

	/**
	 * Each key written here is read back in onCreate or onRestoreInstanceState; the dialog's
	 * scroll offset is captured only while dialog 2 is showing.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		listState = getListView().onSaveInstanceState();
		outState.putParcelable("listState", listState);
		final AudioItem ii = trackInfoItem;
		if (ii != null) {
			outState.putParcelable("GettingTrackInfo", ii);
		}
		outState.putString("LastBad7Html", lastBadHtml);

		outState.putBoolean("ShowingTrackInfo", showingTrackInfo);
		if (showingTrackInfo && trackInfoView != null) {
			final View scroll = trackInfoView.findViewById(R.id.scrollview);
			if (scroll != null) {
				trackInfoScrollY = scroll.getScrollY();
				outState.putInt("TrackInfoScrollY", trackInfoScrollY);
			}
		}
		
		outState.putString("TrackInfoTitle", trackTitle);
		outState.putString("TrackInfoAlbum", trackAlbum);
		outState.putString("TrackInfoArtist", trackArtist);
		outState.putString("TrackInfoYear", trackYear);
		outState.putString("TrackInfoShoutcast", trackShoutcast);
		outState.putString("TrackInfoDescription", trackDescription);
		
		outState.putBoolean("StartProgressWhenActionReady", startProgressWhenReady);
		outState.putBoolean("NeedRefreshAction", needRefreshAction);
		outState.putBoolean("PlaylistIsExpandable", playlistExpandable);
		outState.putString("StatusText", statusText);
	}

	/**
	 * Binds the audio service (with its START intent) and the cache service, guarded by
	 * serviceConnected and serviceBinding, registers each receiver that is null, then refreshes
	 * the seek bar.
	 */
	@Override
	protected void onStart()
	{
		super.onStart();
		ActivityRouter.onStart(this);
		AppUtils.updateActionBar(getSupportActionBar(), theme);

		playerType = PodcastPreferences.getPlayerType(this);

		if (!serviceConnected && !serviceBinding) {
			serviceBinding = true;
			final Intent i = new Intent("com.mivorio.dev553226.app520222.audio.action.START", null, this, AudioService.class);
			i.putExtra("com.mivorio.dev553226.app520222.extra.PLAYER_TYPE", 0);
			bindService(i, audioServiceConnection, Context.BIND_AUTO_CREATE);
			bindService(new Intent(this, AudioCacheService.class), cacheServiceConnection, Context.BIND_AUTO_CREATE);
		}

		if (audioServiceReceiver == null) {
			IntentFilter audioServiceActions = new IntentFilter("com.mivorio.dev553226.app520222.broadcast.STATE_CHANGED");
			audioServiceActions.addAction("com.mivorio.dev553226.app520222.broadcast.NOW_PLAYING_TEXT_CHANGED");
			audioServiceActions.addAction("com.mivorio.dev553226.app520222.broadcast.POSITION_CHANGED");
			audioServiceActions.addAction("com.mivorio.dev553226.app520222.broadcast.TRACK_CHANGED");
			audioServiceActions.addAction("com.mivorio.dev553226.app520222.broadcast.ERROR");
			audioServiceActions.addCategory(Intent.CATEGORY_DEFAULT);
			audioServiceReceiver = new Audio89757$AudioServiceReceiver(this);
			if (audioServiceReceiver != null) {
				registerReceiver(audioServiceReceiver, audioServiceActions);
			}
		}

		if (setRingtoneReceiver == null) {
			IntentFilter setRingtoneActions = new IntentFilter("com.mivorio.dev553226.app520222.SetRingtoneService.RINGTONE_SET");
			setRingtoneActions.addAction("com.mivorio.dev553226.app520222.SetRingtoneService.ERROR");
			setRingtoneActions.addCategory(Intent.CATEGORY_DEFAULT);
			setRingtoneReceiver = new Audio89757$SetRingtoneReceiver(this);
			if (setRingtoneReceiver != null) {
				registerReceiver(setRingtoneReceiver, setRingtoneActions);
			}
		}

		if (playlistManagerReceiver == null) {
			IntentFilter playlistManagerActions = new IntentFilter("com.mivorio.dev553226.app520222.Audio89757.PlaylistManager.broadcast.PLAYLIST_LOADED");
			playlistManagerActions.addAction("com.mivorio.dev553226.app520222.Audio89757.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
			playlistManagerActions.addAction("com.mivorio.dev553226.app520222.Audio89757.PlaylistManager.broadcast.PLAYLIST_SAVED");
			playlistManagerActions.addAction("com.mivorio.dev553226.app520222.Audio89757.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
			playlistManagerActions.addAction("com.mivorio.dev553226.app520222.Audio89757.PlaylistManager.broadcast.ERROR");
			playlistManagerActions.addCategory(Intent.CATEGORY_DEFAULT);
			playlistManagerReceiver = new Audio89757$PlaylistManagerReceiver(this);
			if (playlistManagerReceiver != null) {
				registerReceiver(playlistManagerReceiver, playlistManagerActions);
			}
		}

		refreshSeekBar();
	}

	/**
	 * Requests a save for an expandable playlist unless the manager is already saving or
	 * expanding. It then cancels the cache pass, unbinds when connected and unregisters the
	 * receivers. Cached views are nulled so the next start finds them again, and any spinner is
	 * hidden.
	 */
	@Override
	protected void onStop()
	{
		super.onStop();
		
		if (playlistExpandable && !Audio89757_PlaylistManager.isSavingOrExpanding(this)) {
			requestPlaylistSave();
		}

		if (cacheSyncTask != null) {
			cacheSyncTask.cancel(true);
			cacheSyncTask = null;
		}

		if (serviceConnected) {
			unbindService(audioServiceConnection);
			unbindService(cacheServiceConnection);
			serviceConnected = false;
			serviceBinding = false;
		}

		if (audioServiceReceiver != null) {
			unregisterReceiver(audioServiceReceiver);
			audioServiceReceiver = null;
		}

		if (setRingtoneReceiver != null) {
			unregisterReceiver(setRingtoneReceiver);
			setRingtoneReceiver = null;
		}

		if (playlistManagerReceiver != null) {
			unregisterReceiver(playlistManagerReceiver);
			playlistManagerReceiver = null;
		}

		trackTitleView = null;
		seekBar = null;

		hideProgress();

		ActivityRouter.onStop(this);
	}


}
