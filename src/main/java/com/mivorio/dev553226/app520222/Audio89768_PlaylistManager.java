/*
 * Handles playlist load, expand and save requests in turn on the IntentService worker thread,
 * picked by intent action, and announces each result with a broadcast. Loading or expanding puts
 * the result in the static currentPlaylist, which later EXPAND and SAVE requests use, so those
 * need a prior LOAD or setCurrentPlaylist call. All state changes pass through setStatus, which
 * commits the status to shared preferences so readStatus and the static status helpers work from
 * any context. A CANCEL intent acts in onStartCommand on the main thread, flagging the live store
 * or expander so the worker ends with a cancelled status.
 */
package com.mivorio.dev553226.app520222;

import android.app.IntentService;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

public class Audio89768_PlaylistManager extends IntentService {
	/**
	 * Volatile because setStatus writes it on the worker thread while onDestroy reads it on the
	 * main thread; broadcastError puts it in the STATUS extra.
	 */
	private volatile PlaylistStatus status                    = PlaylistStatus.UNKNOWN;	
	/**
	 * Holds the store of the latest load or save; the main thread may mark it cancelled through
	 * onStartCommand or onDestroy while the worker still uses it.
	 */
	private volatile PlaylistStore  storage                   = null;
	private volatile PlaylistExpander expander                = null;
	/**
	 * Only a CANCEL intent sets it and nothing resets it, so afterwards every LOAD in this
	 * instance, and every EXPAND with a current playlist, ends as cancelled.
	 */
	private volatile boolean        cancelled                 = false;
	
	/**
	 * Static, so it is shared across instances of this service and survives a stopped one; LOAD
	 * and EXPAND write it, EXPAND and SAVE read it.
	 */
	private static Playlist currentPlaylist = null;

	public Audio89768_PlaylistManager() {
		super("Audio89768_PlaylistManager");
	}

	static Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }

	/**
	 * Returns null on every failure path, and status then says why. If the store reports cancelled,
	 * status stays LOADING; if it reports failed, status becomes ERROR_LOADING.
	 */
	private Playlist loadPlaylist(String filename, long limitAge) {
        Playlist playlist = null;

        storage = new PlaylistStore();
        if (null != storage) {
            try {
                // Captured before load runs, so the age counts from the start of the request
                // rather than the end of reading.
                long currentTime = System.currentTimeMillis();
                storage.load(this, filename);
                if (!(storage.isCancelled()) && !storage.isFailed()) {
                    long age = currentTime - storage.timestamp;
                    // A limitAge of zero or less skips the check, and a timestamp after the start
                    // time counts as stale. Example: limit 86400000 and a timestamp 90000000
                    // before the start give an age over the limit, so nothing is returned and
                    // status is STALE.
                    if (limitAge > 0 && (age < 0 || age > limitAge)) {
                        setStatus(PlaylistStatus.STALE);
                    } else {
                        playlist = storage.getPlaylist(this);
                        setStatus(PlaylistStatus.FRESH);
                    }
                } else if (storage.isFailed()) {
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
	 * Gives back the status setStatus last committed, or UNKNOWN when none was stored; the stored
	 * text must match a PlaylistStatus name, since valueOf throws IllegalArgumentException
	 * otherwise.
	 */
	static PlaylistStatus readStatus(ContextWrapper cw) {
		PlaylistStatus status = PlaylistStatus.UNKNOWN;
		SharedPreferences prefs = cw.getSharedPreferences("com.mivorio.dev553226.app520222.Audio89768.PlaylistManager", MODE_PRIVATE);
		if(null != prefs
				&& prefs.contains("STATUS")) {
			String value = prefs.getString("STATUS", PlaylistStatus.UNKNOWN.name());
			status = PlaylistStatus.valueOf(value);			
		}
		return status;
	}

    static void setCurrentPlaylist(Playlist playlist) {
        Audio89768_PlaylistManager.currentPlaylist = playlist;
    }

	/**
	 * Proceeds only with a non-null playlist and a non-empty filename; success sends
	 * PLAYLIST_SAVED with the filename and returns early, while every other path falls to the
	 * ERROR_SAVING tail.
	 */
	private void savePlaylist(Playlist playlist, String filename) {
		if (playlist != null
                && filename != null
                && !"".equals(filename)) {
            setStatus(PlaylistStatus.SAVING);
            storage = new PlaylistStore(playlist);
			if(storage != null) {
				try {
					storage.save(this, filename);
					setStatus(PlaylistStatus.SAVED);
					
					Intent broadcastIntent = new Intent();
					broadcastIntent.setAction("com.mivorio.dev553226.app520222.Audio89768.PlaylistManager.broadcast.PLAYLIST_SAVED");
				    broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
				    broadcastIntent.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILENAME", filename);
				    sendBroadcast(broadcastIntent);
				    return;

                } catch (IOException e) {
					e.printStackTrace();

                }
			}
		}
		// Reached on a missing argument or an IOException from save; the status must be set before
		// broadcastError, which reads the status field.
		setStatus(PlaylistStatus.ERROR_SAVING);
		broadcastError(filename, null);
	}

	/**
	 * Sets the field and commits the same value to preferences synchronously, so a following
	 * readStatus sees it at once.
	 */
	private void setStatus(PlaylistStatus status) {
		this.status = status;
		
		SharedPreferences prefs = getSharedPreferences("com.mivorio.dev553226.app520222.Audio89768.PlaylistManager", MODE_PRIVATE);
		if(null != prefs) {
			SharedPreferences.Editor editor = prefs.edit();
			if (null != editor) {
                editor.putString("STATUS", status.name());
                editor.commit();
            }
		}
	}

	/**
	 * Broadcasts the current status along with filename and playlistId when each is non-null;
	 * callers set the failure status beforehand.
	 */
	private void broadcastError(String filename, String playlistId) {
		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction("com.mivorio.dev553226.app520222.Audio89768.PlaylistManager.broadcast.ERROR");
	    broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
	    broadcastIntent.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.STATUS", status.name());
	    if(filename != null) {
	    	broadcastIntent.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILENAME", filename);
            }
	    if(playlistId != null) {
	    	broadcastIntent.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.PLAYLIST_ID", playlistId);
            }
	    sendBroadcast(broadcastIntent);
	}

	static boolean isExpanding(ContextWrapper cw) {
		return (readStatus(cw) == PlaylistStatus.EXPANDING);		
	}

	static boolean isLoadingOrExpanding(ContextWrapper cw) {
		PlaylistStatus status = readStatus(cw);			
		return (status == PlaylistStatus.LOADING
        		||
        		status == PlaylistStatus.EXPANDING);		
	}

	static boolean isSavingOrExpanding(ContextWrapper cw) {
		PlaylistStatus status = readStatus(cw);			
		return (status == PlaylistStatus.SAVING
        		||
        		status == PlaylistStatus.EXPANDING);		
	}


	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// A running save is allowed to finish, but a load still pending or running is marked
		// cancelled, and so is a pending or running expansion.
		if(status != PlaylistStatus.SAVING
				&& storage != null) {
			if (storage.isPending()
                    || storage.isRunning()) {
                storage.state = TaskState.CANCELLED;
            }
		}
		if(expander != null) {
			if(expander.isPending()
					|| expander.isRunning()) {
				expander.cancel();
            }
		}
		
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if(intent != null) {
			String action = intent.getAction();
			if ("com.mivorio.dev553226.app520222.Audio89768.PlaylistManager.action.LOAD".equals(action)) {
				// Stored before any work so isLoadingOrExpanding returns true during the load.
				setStatus(PlaylistStatus.LOADING);

                String filename = intent.getStringExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILENAME");
                // Without the extra, the maximum age is 86400000 milliseconds, one day; zero or
                // less turns the age check off.
                long limitAge = intent.getLongExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.MAX_AGE_MILLISECS",
                        86400000L);

                if(filename != null
						&& !"".equals(filename)) {
                    Playlist playlist = loadPlaylist(filename, limitAge);

                    // Three cancel signals override the load result: the service flag, a cancelled
                    // store, or a cancelled expander remaining from an earlier EXPAND in this
                    // instance.
                    if(!cancelled
                            && (storage == null
                            || !storage.isCancelled())
                            && (expander == null
                            || !expander.isCancelled())) {
                        if(playlist != null) {
                            if (playlist != null) {
                                Intent broadcastIntent = new Intent();
                                broadcastIntent.setAction("com.mivorio.dev553226.app520222.Audio89768.PlaylistManager.broadcast.PLAYLIST_LOADED");
                                broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                                // Assigned before broadcasting so receivers calling
                                // getCurrentPlaylist get the loaded playlist.
                                currentPlaylist = playlist;

                                broadcastIntent.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILENAME", filename);
                                sendBroadcast(broadcastIntent);
                            }

                        } else {    /** Not loaded/refreshed => broadcast the failure **/
                            // Handles a null load result, such as a stale or missing file; the
                            // STATUS extra carries the status loadPlaylist left, for example STALE
                            // or NOT_FOUND.
                            Intent broadcastIntent = new Intent();
                            broadcastIntent.setAction("com.mivorio.dev553226.app520222.Audio89768.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
                            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            broadcastIntent.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.STATUS", status.name());

                            broadcastIntent.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILENAME", filename);
                            sendBroadcast(broadcastIntent);
                        }

                    } else {
                        setStatus(PlaylistStatus.CANCELLED_LOADING);
                        broadcastError(filename, null);
                    }

                } else {
                    // A null or empty filename skips the store entirely; a null one is left out of
                    // the error broadcast.
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(filename, null);
                }

            } else if ("com.mivorio.dev553226.app520222.Audio89768.PlaylistManager.action.EXPAND".equals(action)) {
                // Adds tracks from string-array resources to currentPlaylist; without a current
                // playlist the request ends straight away in ERROR_EXPANDING.
                setStatus(PlaylistStatus.EXPANDING);

                Playlist playlist = currentPlaylist;
                Playlist expanded = null;
                if(playlist != null) {
                    String playlistId = playlist.getId();
                    // Every ID must refer to a string-array resource, because all four arrays are
                    // read with no check; 0 is just the fallback when the extra is missing.
                    int filesId = intent.getIntExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILES_RES_ID", 0);
                    int titlesId = intent.getIntExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.TITLES_RES_ID", 0);
                    int descriptionsId = intent.getIntExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
                    int trackTypesId = intent.getIntExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
                    String filename = intent.getStringExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILENAME");
                    boolean save = false;
                    // A null filename also passes this test, so with SAVE_AFTER_EXPANDING set,
                    // savePlaylist later refuses it and reports ERROR_SAVING.
                    if (!"".equals(filename)
                            && intent.getBooleanExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false)) {
                        save = true;
                    }

                    // A CANCEL already received stops the request before any resource is read.
                    if (cancelled) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, playlist.getId());
                        return;

                    } else if(playlist != null) {
                        Resources resources = getResources();
                        if (null != resources) {
                            // Creates a new playlist keeping the ID, title, description, image
                            // URL, artist and current tracks, then appends the resource tracks;
                            // keeping the expander in a field lets a CANCEL reach it during the
                            // build.
                            expander = new PlaylistExpander(playlist.getId(), playlist.getTitle());
                            if (null != expander) {
                                String[] files = resources.getStringArray(filesId);
                                String[] titles = resources.getStringArray(titlesId);
                                String[] descriptions = resources.getStringArray(descriptionsId);
                                String[] trackTypes = resources.getStringArray(trackTypesId);
                                expanded = expander.setDescription(playlist.getDescription())
                                        .setImageUrl(playlist.getImageUrl())
                                        .setArtist(playlist.getArtist())
                                        .setTracks(playlist.getTracks())
                                        .addTracks(files, titles, descriptions, trackTypes)
                                        .build();
                            }
                        }
                    }

                    // A cancel during the build takes precedence over its result, even a non-null
                    // one.
                    if(expander != null && expander.isCancelled()) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, playlistId);		    		
                    } else {
                        if(expanded != null) {
                            setStatus(PlaylistStatus.EXPANDED);
                            if(expanded != null) {
                                Intent broadcastIntent = new Intent();
                                broadcastIntent.setAction("com.mivorio.dev553226.app520222.Audio89768.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
                                broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                                // Swapped in before the broadcast so receivers see the expanded
                                // playlist.
                                currentPlaylist = expanded;

                                broadcastIntent.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.PLAYLIST_ID", expanded.getId());
                                sendBroadcast(broadcastIntent);
                            }

                            // Saving moves status on to SAVING and then SAVED or ERROR_SAVING, so
                            // EXPANDED does not remain the final status when save is set.
                            if(save) {
                                savePlaylist(expanded, filename);
                            }

                        } else {
                            setStatus(PlaylistStatus.ERROR_EXPANDING);
                            broadcastError(null, playlistId);
                        }
                    }

                } else {
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, null);
                }

            } else if ("com.mivorio.dev553226.app520222.Audio89768.PlaylistManager.action.SAVE".equals(action)) {
                // savePlaylist sets SAVING once more; a null currentPlaylist or missing filename
                // ends in ERROR_SAVING.
                setStatus(PlaylistStatus.SAVING);
                Playlist playlist = currentPlaylist;
                String filename = intent.getStringExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILENAME");
                savePlaylist(playlist, filename);

            } else if ("com.mivorio.dev553226.app520222.Audio89768.PlaylistManager.action.CANCEL".equals(action)) {
				/** Do nothing **/
			}
		}
	}

	/**
	 * Called on the main thread for each arriving intent before it is queued, which lets a CANCEL
	 * affect work already running on the worker; other actions simply go on to the queue.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(intent != null) {
			String action = intent.getAction();
			if ("com.mivorio.dev553226.app520222.Audio89768.PlaylistManager.action.CANCEL".equals(action)) {
		    // The live store and expander are marked cancelled right away rather than through the
		    // queue; the CANCEL intent is still queued and does nothing there.
		    cancelled = true;
				if(storage != null) {
					storage.state = TaskState.CANCELLED;
                }
				if(expander != null) {
					expander.cancel();
                }
				// stopSelf without a start ID stops the service regardless of other started
				// requests, after which onDestroy applies its own cancellation checks.
				stopSelf();
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}
}
