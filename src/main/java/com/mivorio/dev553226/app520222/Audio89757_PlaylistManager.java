/*
 * Runs playlist load, expand and save requests one at a time on the IntentService worker thread
 * and announces each outcome by broadcast. onHandleIntent dispatches on the intent action. LOAD
 * reads a saved playlist through a PlaylistStore and checks its age, EXPAND builds a new playlist
 * from the current one plus four string-array resources with a PlaylistExpander, and SAVE writes
 * the current playlist through a PlaylistStore. A static field holds the loaded or expanded
 * playlist, so EXPAND and SAVE work on whatever the last successful LOAD or EXPAND left there.
 * setStatus keeps progress in a field and in shared preferences, where getStoredStatus and its
 * helpers read it, while CANCEL is acted on in onStartCommand, which flags cancellation and
 * cancels the store or expander in flight.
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

public class Audio89757_PlaylistManager extends IntentService {
	private volatile PlaylistStore store;
	private volatile PlaylistExpander expander;
	/**
	 * Set only by a CANCEL request and cleared nowhere in this class, so later LOAD and EXPAND
	 * requests handled by this service instance also report cancellation.
	 */
	private volatile boolean cancelled;
	/**
	 * Last status given to setStatus; broadcastError and the PLAYLIST_NOT_LOADED broadcast put its
	 * name in their STATUS extra.
	 */
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
	
	// the current playlist stays in memory between requests
	private static Playlist currentPlaylist;
	
	// constructor
	public Audio89757_PlaylistManager() {
		super("Audio89757_PlaylistManager");
	}
		
	static Playlist getCurrentPlaylist() {
		return currentPlaylist;
	}
	
	/**
	 * Returns the saved playlist only when the load is neither cancelled nor failed and its age is
	 * within the threshold; otherwise returns null with the status set to STALE, NOT_FOUND or
	 * ERROR_LOADING. A cancelled load that did not fail sets no status here. The new store is put
	 * in the field first so a CANCEL or onDestroy can reach it during load.
	 */
	private Playlist loadPlaylist(String filename, long staleThresholdMillis) {
		//
		// attempt to load previously saved playlist if it exists and is not too old
		//
		Playlist playlist = null;
		
		store = new PlaylistStore();
		if (store != null) {
			try {
				long loadTimestamp = System.currentTimeMillis();
				store.load(this, filename);
				if (!store.isCancelled() && !store.isFailed()) {
					long staleTriggerTimestamp = loadTimestamp - store.timestamp;
					// Age is the time since the store's timestamp, measured from a moment taken
					// before reading so read time is excluded, and a negative age also counts as
					// stale. With the default threshold of 86400000, a file saved 90000000 ms
					// earlier is stale, and one stamped 1000 ms ahead gives -1000, stale as well.
					boolean playlistIsStale = ((staleTriggerTimestamp < 0L) || (staleTriggerTimestamp > staleThresholdMillis));
					// A threshold of zero or less accepts the playlist at any age, negative
					// included.
					if ((staleThresholdMillis <= 0L) || !playlistIsStale) {
						playlist = store.getPlaylist(this);
						setStatus(PlaylistStatus.FRESH);
					} else {
						setStatus(PlaylistStatus.STALE);					
					}
				} else if (store.isFailed()) {
					setStatus(PlaylistStatus.ERROR_LOADING);
				}
			} catch (FileNotFoundException e) {
				setStatus(PlaylistStatus.NOT_FOUND);				
			} catch (IOException e) {
				e.printStackTrace();
				setStatus(PlaylistStatus.ERROR_LOADING);				
			}
		}
		
		return playlist;
	}
	
	/**
	 * Reads the preferences file and STATUS key that setStatus writes, giving UNKNOWN when nothing
	 * is stored yet; a stored string that is not a PlaylistStatus name makes valueOf throw
	 * IllegalArgumentException.
	 */
	static PlaylistStatus getStoredStatus(ContextWrapper context) {
		PlaylistStatus status = PlaylistStatus.UNKNOWN;
		
		SharedPreferences sharedPrefs = context.getSharedPreferences("com.mivorio.dev553226.app520222.Audio89757.PlaylistManager", Context.MODE_PRIVATE);
		if ((sharedPrefs != null) && (sharedPrefs.contains("STATUS"))) {
			status = PlaylistStatus.valueOf(sharedPrefs.getString("STATUS", PlaylistStatus.UNKNOWN.name()));
		}
		
		return status;
	}
	
	static void setCurrentPlaylist(Playlist playlist) {
		currentPlaylist = playlist;
	}

    /**
     * Needs a non-null playlist and a non-empty filename; on success it sets SAVED, broadcasts
     * PLAYLIST_SAVED with the filename and returns early. Bad arguments and an IOException both
     * fall through to ERROR_SAVING and an ERROR broadcast.
     */
    private void savePlaylist(Playlist playlist, String filename) {
		if ((playlist != null) && (filename != null) && !"".equals(filename)) {
			setStatus(PlaylistStatus.SAVING);
			// Replaces any store left from a load, so CANCEL and onDestroy act on this save.
			store = new PlaylistStore(playlist);
			if (store == null) {
				return;
			}
			try {
				store.save(this, filename);
				setStatus(PlaylistStatus.SAVED);
                Intent intent = new Intent();    
                intent.setAction("com.mivorio.dev553226.app520222.Audio89757.PlaylistManager.broadcast.PLAYLIST_SAVED");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILENAME", filename);
                sendBroadcast(intent);				
				return;
			} catch (IOException ioException) {
				ioException.printStackTrace();
			}					
		}
		setStatus(PlaylistStatus.ERROR_SAVING);
        broadcastError(filename, null);
	}
	
	/**
	 * Updates both the field used for broadcast extras and the persisted value that
	 * getStoredStatus and the is-helpers read.
	 */
	private void setStatus(PlaylistStatus status) {
		this.status = status;
		
		SharedPreferences sharedPrefs = getSharedPreferences("com.mivorio.dev553226.app520222.Audio89757.PlaylistManager", Context.MODE_PRIVATE);
		if (sharedPrefs != null) {
			SharedPreferences.Editor editor = sharedPrefs.edit();
			if (editor != null) {
				editor.putString("STATUS", status.name());
				// commit writes synchronously, so getStoredStatus in another component sees the new
				// status as soon as this returns.
				editor.commit();
			}			
		}
	}
    
    /**
     * STATUS comes from the field, so callers set the status first; FILENAME and PLAYLIST_ID are
     * added only when non-null.
     */
    private void broadcastError(String filename, String playlistId) {
        Intent intent = new Intent();    
        intent.setAction("com.mivorio.dev553226.app520222.Audio89757.PlaylistManager.broadcast.ERROR");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.STATUS", status.name());
    	if (filename != null) {
            intent.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILENAME", filename);    		
    	}
    	if (playlistId != null) {
            intent.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.PLAYLIST_ID", playlistId);    		
    	}
        sendBroadcast(intent);    	
    }
	
	/**
	 * These helpers read the persisted status rather than a running instance, so they work from
	 * any component but only show the last value written, even after the service has stopped.
	 */
	static boolean isExpanding(ContextWrapper context) {
		PlaylistStatus status = getStoredStatus(context);
		return (status == PlaylistStatus.EXPANDING);
	}
	
	static boolean isLoadingOrExpanding(ContextWrapper context) {
		PlaylistStatus status = getStoredStatus(context);
		return (status == PlaylistStatus.LOADING) || (status == PlaylistStatus.EXPANDING);
	}
	
	static boolean isSavingOrExpanding(ContextWrapper context) {
		PlaylistStatus status = getStoredStatus(context);
		return (status == PlaylistStatus.SAVING) || (status == PlaylistStatus.EXPANDING);
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		// cancel unfinished store work unless a save is in progress
		if ((status != PlaylistStatus.SAVING) && (store != null) && (store.isPending() || store.isRunning())) {
			store.state = TaskState.CANCELLED;
		}
		// The expander is cancelled whatever the status, unlike the store, which is left alone
		// while SAVING.
		if ((expander != null) && (expander.isPending() || expander.isRunning())) {
			expander.cancel();
		}
		super.onDestroy();
	}
	
	/**
	 * Unknown actions and a null intent are ignored; CANCEL does nothing here because
	 * onStartCommand already handled it before queueing.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		String ACTION_LOAD = "com.mivorio.dev553226.app520222.Audio89757.PlaylistManager.action.LOAD";	
		String ACTION_SAVE = "com.mivorio.dev553226.app520222.Audio89757.PlaylistManager.action.SAVE";	
		String ACTION_EXPAND = "com.mivorio.dev553226.app520222.Audio89757.PlaylistManager.action.EXPAND";	
		String ACTION_CANCEL = "com.mivorio.dev553226.app520222.Audio89757.PlaylistManager.action.CANCEL";	
		
		if (intent != null) {
			final String action = intent.getAction();
			if (ACTION_LOAD.equals(action)) {
				setStatus(PlaylistStatus.LOADING);
				
				//
				// attempt to load previously saved playlist if it exists and is not too old
				//
				final String filename = intent.getStringExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILENAME");
				// Default maximum age is 86400000 ms, that is 24 hours.
				final long maxAgeMillisecs = intent.getLongExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.MAX_AGE_MILLISECS", 86400000);
				
				if ((filename != null) && !"".equals(filename)) {
					Playlist playlist = loadPlaylist(filename, maxAgeMillisecs);
					// Checked after the load returns because a CANCEL can arrive while it runs; an
					// expander cancelled during an earlier EXPAND also counts.
					if (cancelled || ((store != null) && store.isCancelled()) || ((expander != null) && expander.isCancelled())) {
			            setStatus(PlaylistStatus.CANCELLED_LOADING);
	                    broadcastError(filename, null);
					} else if (playlist != null) {
						if (playlist != null) {
				            // broadcast the loaded playlist
	                        Intent resultIntent = new Intent();    
	                        resultIntent.setAction("com.mivorio.dev553226.app520222.Audio89757.PlaylistManager.broadcast.PLAYLIST_LOADED");
	                        resultIntent.addCategory(Intent.CATEGORY_DEFAULT);
	                        // Stored before the broadcast is sent, so a receiver calling
	                        // getCurrentPlaylist gets this playlist.
	                        setCurrentPlaylist(playlist);
	                        resultIntent.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILENAME", filename);
	                        sendBroadcast(resultIntent);
						}
					} else {
	                    // STATUS carries what loadPlaylist set, such as STALE or NOT_FOUND, so
	                    // receivers can tell why nothing was loaded.
	                    Intent resultIntent = new Intent();    
	                    resultIntent.setAction("com.mivorio.dev553226.app520222.Audio89757.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
	                    resultIntent.addCategory(Intent.CATEGORY_DEFAULT);
	                    resultIntent.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.STATUS", status.name());
	                    resultIntent.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILENAME", filename);
	                    sendBroadcast(resultIntent);
					}
				} else {
					setStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(filename, null);
				}
			} else if (ACTION_EXPAND.equals(action)) {				
				setStatus(PlaylistStatus.EXPANDING);
				
		        Playlist playlist = null;           
		        // Local copy of the static field, so the whole build uses one source playlist.
		        Playlist sourcePlaylist = currentPlaylist;
				if (sourcePlaylist != null) {
					String sourcePlaylistId =  sourcePlaylist.getId();
					Resources resources = null;
					// A missing resource-id extra yields 0, which getStringArray rejects with
					// Resources.NotFoundException.
					final int filesResourceId = intent.getIntExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILES_RES_ID", 0);
					final int titlesResourceId = intent.getIntExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.TITLES_RES_ID", 0);
					final int descriptionsResourceId = intent.getIntExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
					final int trackTypesResourceId = intent.getIntExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
					
					final String filename = intent.getStringExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILENAME");
					// Requires the flag and a filename other than the empty string; a null
					// filename still passes here and is then rejected by savePlaylist as
					// ERROR_SAVING.
					final boolean saveAfterExpanding =
						intent.getBooleanExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false)
						&& !"".equals(filename);
					
					if (cancelled) {
			            setStatus(PlaylistStatus.CANCELLED_EXPANDING);
			            broadcastError(null, sourcePlaylist.getId());
			            return;
					} else if (sourcePlaylist != null) {
						resources = getResources();
						if (resources != null) {
							// Stored in the field before building so a concurrent CANCEL can call
							// cancel on it.
							expander = new PlaylistExpander(sourcePlaylist.getId(), sourcePlaylist.getTitle());
							if (expander != null) {
								String[] files = resources.getStringArray(filesResourceId);
								String[] titles = resources.getStringArray(titlesResourceId);
								String[] descriptions = resources.getStringArray(descriptionsResourceId);
								String[] trackTypes = resources.getStringArray(trackTypesResourceId);
								// The built playlist keeps the source's id, title and metadata,
								// with tracks taken from the four arrays.
								playlist = expander
									.setDescription(sourcePlaylist.getDescription())
									.setAuthor(sourcePlaylist.getAuthor())
									.setImageUrl(sourcePlaylist.getImageUrl())
									.setLink(sourcePlaylist.getLink())
									.addTracks(files, titles, descriptions, trackTypes)
									.build();
							}
						}					
					}
		            // A cancelled expander takes priority over a built playlist, so a cancelled
		            // expansion never becomes current.
		            if ((expander != null) && expander.isCancelled()) {
			            setStatus(PlaylistStatus.CANCELLED_EXPANDING);
			            broadcastError(null, sourcePlaylistId);
		            } else if (playlist != null) {
						setStatus(PlaylistStatus.EXPANDED);
						if (playlist != null) {
				            // broadcast the expanded playlist
	                        Intent resultIntent = new Intent();    
	                        resultIntent.setAction("com.mivorio.dev553226.app520222.Audio89757.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
	                        resultIntent.addCategory(Intent.CATEGORY_DEFAULT);
	                        setCurrentPlaylist(playlist);
	                        resultIntent.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.PLAYLIST_ID", playlist.getId());
	                        sendBroadcast(resultIntent);
						}
						// always save if the flag is true, otherwise expanded playlist will stay in memory	
						if (saveAfterExpanding) {
							savePlaylist(playlist, filename);
						}
					} else {
						setStatus(PlaylistStatus.ERROR_EXPANDING);
			            broadcastError(null, sourcePlaylistId);
					}
				} else {
					setStatus(PlaylistStatus.ERROR_EXPANDING);
					broadcastError(null, null);
				}				
			} else if (ACTION_SAVE.equals(action)) {
				// savePlaylist sets SAVING again; with no current playlist or no filename it ends
				// in ERROR_SAVING.
				setStatus(PlaylistStatus.SAVING);
				savePlaylist(currentPlaylist, intent.getStringExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILENAME"));
			} else if (ACTION_CANCEL.equals(action)) {
			}
		}
	}

	/**
	 * Runs on the main thread before the intent is queued, so CANCEL can reach work under way on
	 * the worker thread; stopSelf then leads to onDestroy. The intent is still handed to the
	 * superclass.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			final String ACTION_CANCEL = "com.mivorio.dev553226.app520222.Audio89757.PlaylistManager.action.CANCEL";	
			String action = intent.getAction();
			if (ACTION_CANCEL.equals(action)) {
				// Set first so a request that has not yet created its store or expander still sees
				// the cancel.
				cancelled = true;
				if (store != null) {
					store.state = TaskState.CANCELLED;
				}
				if (expander != null) {
					expander.cancel();
				}
				stopSelf();
			}
		}
	
		return super.onStartCommand(intent, flags, startId);
	}
}
