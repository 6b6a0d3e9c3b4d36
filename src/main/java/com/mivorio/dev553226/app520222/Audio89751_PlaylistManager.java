/*
 * Runs playlist jobs one intent at a time on the IntentService worker thread. LOAD reads a stored
 * playlist and keeps it only if it is young enough. EXPAND builds a fuller playlist from four
 * string-array resources named in the intent, and SAVE writes the current playlist to a file. Jobs
 * hand results to each other through the static current playlist: LOAD and EXPAND set it on
 * success, and EXPAND and SAVE read it. Each step stores its status in a field and in private
 * shared preferences, which the static helpers poll, and announces its outcome by broadcast. A
 * CANCEL intent is caught on the main thread in onStartCommand and flags the running store and
 * expander.
 */
package com.mivorio.dev553226.app520222;

import android.app.IntentService;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 
 * Playlist managing service that loads, expands and saves Playlist objects in the background
 * and reports the results by broadcasts.
 *
 */
public class Audio89751_PlaylistManager extends IntentService {

	/**
	 * Static, so the last loaded or expanded playlist outlives this service instance and is shared
	 * with any other instance in the process.
	 */
	private static Playlist currentPlaylist = null;
	
	/**
	 * Written on the worker thread and read by onDestroy on the main thread, hence volatile.
	 */
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
    private volatile PlaylistExpander expander;
    private volatile PlaylistStore store;

    /**
     * Set on the main thread by a CANCEL intent and read by the worker; nothing shown here resets
     * it, so it stays true for this instance.
     */
    private volatile boolean cancelled; 

    public Audio89751_PlaylistManager() {
            super("Audio89751_PlaylistManager");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on the main thread before the intent is queued, so a CANCEL can reach the store and
        // expander of a job the worker is still running; the intent still goes to the superclass
        // and is queued, where onHandleIntent ignores it.
        if (intent != null && 
        		"com.mivorio.dev553226.app520222.Audio89751.PlaylistManager.action.CANCEL".equals(intent.getAction())) {
            cancelled = true;
            if (store != null) store.state = StoreState.CANCELLED;
            if (expander != null) expander.cancel();
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }	

	@Override
    protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			final String action = intent.getAction();
			if ("com.mivorio.dev553226.app520222.Audio89751.PlaylistManager.action.LOAD".equals(action)) {
				setStatus(PlaylistStatus.LOADING);
				final String filename = intent.getStringExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILENAME");
				// The default maximum age is 86,400,000 ms, or 24 hours; zero or less turns off
				// the age check in loadPlaylist.
				final long maxAgeMillisecs = intent.getLongExtra(
						"com.mivorio.dev553226.app520222.PlaylistManager.extra.MAX_AGE_MILLISECS", 
						86400000L); 
						
				Playlist playlist = null; 
				if (filename != null && !"".equals(filename)) {
					playlist = loadPlaylist(filename, maxAgeMillisecs);
					// Don't publish the result if loading or expanding was cancelled
					if (cancelled || 
                            (store != null && store.isCancelled()) ||
					    (expander != null && expander.isCancelled())) {
					    setStatus(PlaylistStatus.CANCELLED_LOADING);
	                    broadcastError(filename, null);
					} else if (playlist != null) {
						// SUCCESS
						if (playlist != null) {
							Intent bcast = new Intent();
							bcast.setAction("com.mivorio.dev553226.app520222.Audio89751.PlaylistManager.broadcast.PLAYLIST_LOADED");
							bcast.addCategory(Intent.CATEGORY_DEFAULT);
							// The current playlist is set before the broadcast, so a receiver that
							// calls getCurrentPlaylist sees the new one.
							setCurrentPlaylist(playlist);
							bcast.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILENAME", filename);
							sendBroadcast(bcast);
						}
					} else {
						// FAILURE - could not load (missing, stale or unreadable)
						Intent bcast = new Intent();
						bcast.setAction("com.mivorio.dev553226.app520222.Audio89751.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
						bcast.addCategory(Intent.CATEGORY_DEFAULT);
						// Carries the status loadPlaylist left: STALE, NOT_FOUND, ERROR_LOADING,
						// or FRESH when the store read returned null.
						bcast.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.STATUS", status.name());
						bcast.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILENAME", filename);
						sendBroadcast(bcast);
					}
				} else {
					// ERROR - invalid filename
					setStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(filename, null);
				}
			} else if ("com.mivorio.dev553226.app520222.Audio89751.PlaylistManager.action.EXPAND".equals(action)) {
				setStatus(PlaylistStatus.EXPANDING);
				final Playlist playlist = getCurrentPlaylist();
				String playlistId = null;
				int filesResId=0, titlesResId=0, descriptionsResId=0, trackTypesResId=0; 
				String saveToFilename = null;
				boolean saveAfterExpanding = false;
				Playlist expandedPlaylist = null;  
				if (playlist != null) {
					playlistId = playlist.getId();
					filesResId = intent.getIntExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILES_RES_ID", 0);
					titlesResId = intent.getIntExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.TITLES_RES_ID", 0);
					descriptionsResId = intent.getIntExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
					trackTypesResId = intent.getIntExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
					// Only save if asked to
					saveToFilename = intent.getStringExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILENAME");
					// A null filename is not equal to the empty string, so the flag is still read;
					// savePlaylist then rejects the null name and ends in ERROR_SAVING.
					saveAfterExpanding = "".equals(saveToFilename) ? false : intent.getBooleanExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false); 
					// Returns before anything is built, so a cancel that arrived earlier produces
					// only a CANCELLED_EXPANDING error.
					if (cancelled) {
					    setStatus(PlaylistStatus.CANCELLED_EXPANDING);
					    broadcastError(null, playlist.getId());
					    return;
					} else if (playlist != null) {
						Resources res = getResources();
						if (res != null) {
							expander = new PlaylistExpander(playlist.getId(), playlist.getTitle());
							if (expander != null) {
								expandedPlaylist = expander
										.setDescription(playlist.getDescription())
										.setAuthor(playlist.getAuthor())
										.setImageUrl(playlist.getImageUrl())
										.setLink(playlist.getLink())
										.setTracks(res.getStringArray(filesResId), 
										res.getStringArray(titlesResId), 
										res.getStringArray(descriptionsResId), 
										res.getStringArray(trackTypesResId))
										.build();
							}
						}
					}
				}
				// Checked after build because a CANCEL from onStartCommand or onDestroy can flag
				// the expander while build runs; the playlist check keeps an expander left over
				// from an earlier job from deciding this one.
				if (playlist != null && expander != null && expander.isCancelled()) {
				    setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                    broadcastError(null, playlistId);
				} else if (expandedPlaylist != null) {
					// SUCCESS
					setStatus(PlaylistStatus.EXPANDED);
					if (expandedPlaylist != null) {
						Intent bcast = new Intent();
						bcast.setAction("com.mivorio.dev553226.app520222.Audio89751.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
						bcast.addCategory(Intent.CATEGORY_DEFAULT);
						setCurrentPlaylist(expandedPlaylist);
						bcast.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.PLAYLIST_ID", expandedPlaylist.getId());
						sendBroadcast(bcast);
					}
					// Saving follows the expanded broadcast, so listeners get PLAYLIST_EXPANDED
					// before PLAYLIST_SAVED or an ERROR.
					if (saveAfterExpanding) {
						savePlaylist(expandedPlaylist, saveToFilename);
					}
				} else {
				// ERROR
					setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, playlistId);
				}
			} else if ("com.mivorio.dev553226.app520222.Audio89751.PlaylistManager.action.SAVE".equals(action)) {
				// SAVING is stored even when there is no current playlist; savePlaylist then
				// replaces it with ERROR_SAVING.
				setStatus(PlaylistStatus.SAVING);
				final Playlist playlist = getCurrentPlaylist();
				final String filename = intent.getStringExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILENAME");
				savePlaylist(playlist, filename);  
			} else if ("com.mivorio.dev553226.app520222.Audio89751.PlaylistManager.action.CANCEL".equals(action)) {
				// NOOP: cancel is handled by onStartCommand() 
			}
		}
	}
	
	static Playlist getCurrentPlaylist() { return currentPlaylist; }
	
	static void setCurrentPlaylist(Playlist playlist) { 
		currentPlaylist = playlist; 
	}
	
	/*
	 *  Status reporting
	 */
	static boolean isLoadingOrExpanding(ContextWrapper wrapper) {
		// Reads the persisted status, not the field, so any component holding a context can poll
		// it.
		final PlaylistStatus status = readStatus(wrapper);
		return status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING;
	}

	static boolean isExpanding(ContextWrapper wrapper) {
		final PlaylistStatus status = readStatus(wrapper);
		return status == PlaylistStatus.EXPANDING;
	}
	
	static boolean isSavingOrExpanding(ContextWrapper wrapper) {
		final PlaylistStatus status = readStatus(wrapper);
		return status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING;
	}
	
	/**
	 * Returns UNKNOWN when no status has been stored; setStatus stores name(), so valueOf maps it
	 * back to the same constant, and text that is not a constant name would throw
	 * IllegalArgumentException.
	 */
	static PlaylistStatus readStatus(ContextWrapper wrapper) {
		PlaylistStatus result = PlaylistStatus.UNKNOWN;
		SharedPreferences prefs = wrapper.getSharedPreferences(
				"com.mivorio.dev553226.app520222.Audio89751.PlaylistManager", Context.MODE_PRIVATE);
		if (prefs != null && prefs.contains("STATUS")) {
			result = PlaylistStatus.valueOf(
					prefs.getString(
							"STATUS", 
							PlaylistStatus.UNKNOWN.name())); 
		} 
		return result;
	}
	
	/*
	 * Persistence
	 */
	private Playlist loadPlaylist(String filename, long maxAgeMillisecs) {
		Playlist playlist = null;
		store = new PlaylistStore();
		if (store != null) { 
			try {
				// The time is taken before open, so time spent opening the file does not count
				// toward the age.
				final long now = System.currentTimeMillis();
				store.open(this, filename);
				if (!store.isCancelled() && !store.isFailed()) {
					final long age = now - store.lastModified; 
					// Example with the default limit: a store written 90,000,000 ms ago has an age
					// above 86,400,000, so it is STALE and null is returned; a negative age, from
					// a timestamp later than now, is also STALE.
					if (maxAgeMillisecs <= 0 || (age >= 0 && age <= maxAgeMillisecs)) {
						// Not expired
						playlist = store.readPlaylist(this);
						setStatus(PlaylistStatus.FRESH);
					} else {
						// Expired
						setStatus(PlaylistStatus.STALE);						
					}
				} else if (store.isFailed()) {
					setStatus(PlaylistStatus.ERROR_LOADING);
				}
			} catch (FileNotFoundException fnfe) {
				// FileNotFoundException is a subclass of IOException, so it must be caught first
				// to report NOT_FOUND rather than ERROR_LOADING.
				setStatus(PlaylistStatus.NOT_FOUND);
			} catch (IOException ioe) {
				ioe.printStackTrace();
				setStatus(PlaylistStatus.ERROR_LOADING);
			} 
		}
		return playlist;
	}	
	
	/**
	 * Sets SAVED and broadcasts PLAYLIST_SAVED only when store.save returns without an
	 * IOException; a null playlist, a null or empty filename or a failed write all end in
	 * ERROR_SAVING and an ERROR broadcast.
	 */
	private void savePlaylist(final Playlist playlist, final String filename) {
		boolean success= false;
		if (playlist != null && filename != null && !"".equals(filename)) {
			setStatus(PlaylistStatus.SAVING);
			// Replaces the field so onDestroy sees this store; it leaves the store alone while the
			// status is SAVING.
			store = new PlaylistStore(playlist);
			if (store != null) { 
				try {
					store.save(this, filename);
					success = true;	
					setStatus(PlaylistStatus.SAVED);
					if (success) {
						// Let all listeners know about success
						Intent bcast = new Intent();
						bcast.setAction("com.mivorio.dev553226.app520222.Audio89751.PlaylistManager.broadcast.PLAYLIST_SAVED");
						bcast.addCategory(Intent.CATEGORY_DEFAULT);
						bcast.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILENAME", filename);
						sendBroadcast(bcast);
					}
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
		}
		if (!success) {
			setStatus(PlaylistStatus.ERROR_SAVING);
		    broadcastError(filename, null);
		}
	}
	
	/*
	 * Misc helpers
	 */
	private void setStatus(PlaylistStatus status) {
		// The field is updated first because broadcastError reads it; commit writes synchronously,
		// so readStatus in another component sees the value once this returns.
		this.status = status;
		// Persist the status so that clients can read it with readStatus()
		SharedPreferences prefs = getSharedPreferences(
				"com.mivorio.dev553226.app520222.Audio89751.PlaylistManager", Context.MODE_PRIVATE);
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			if (editor != null) {
				editor.putString("STATUS", status.name());
				editor.commit();
			}
		} 
	}

    /**
     * Every failure and cancel uses this one action, and receivers tell them apart by the STATUS
     * extra; filename and playlist ID are added only when non-null.
     */
    private void broadcastError(String filename, String playlistId) {
        Intent bcast = new Intent();
        bcast.setAction("com.mivorio.dev553226.app520222.Audio89751.PlaylistManager.broadcast.ERROR");
        bcast.addCategory(Intent.CATEGORY_DEFAULT);
        bcast.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.STATUS", status.name());
        if (filename != null)   bcast.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILENAME", filename);
        if (playlistId != null) bcast.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.PLAYLIST_ID", playlistId);
        sendBroadcast(bcast);
    }

	@Override
    public void onDestroy() {
	        // A running save is allowed to complete
	        if (status != PlaylistStatus.SAVING && store != null &&	(store.isPending() || store.isRunning())) {
	            store.state = StoreState.CANCELLED; 
	        }
	        // Cancels only an expander that is pending or running; one that has finished is left
	        // unchanged.
	        if (expander != null && (expander.isPending() || expander.isRunning())) {
	            expander.cancel(); 
	        }
        super.onDestroy();
    }
}
