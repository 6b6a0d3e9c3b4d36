/*
 * Runs playlist load, expand and save requests one at a time on the IntentService worker thread
 * and reports each outcome as a broadcast whose action is MANAGER_NAME plus a suffix. Requests
 * share their result through the static playlist: a successful load stores it, expand rebuilds and
 * replaces it, and save writes whatever it holds, so expand and save need a prior load or
 * setPlaylist. Each status change goes through setStatus, which also commits it to private
 * preferences so the static helpers can read progress from any context. A cancel intent is handled
 * in onStartCommand on the main thread, outside the queue.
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

public class Audio89763_PlaylistManager extends IntentService {

	/**
	 * Shared by every instance in the process and kept after the service is destroyed, which lets
	 * a later expand or save intent use a playlist loaded earlier.
	 */
	private static Playlist playlist;

	/**
	 * Volatile because onStartCommand and onDestroy run on the main thread while onHandleIntent
	 * assigns these on the worker thread; a cancel reaches running work only through these
	 * references.
	 */
	private volatile PlaylistExpander expander;
	private volatile PlaylistStore cache;
	/**
	 * In-memory copy of the last status written by setStatus; the error and not-loaded broadcasts
	 * read it, so setStatus must run before they are built.
	 */
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
    /**
     * Set by a cancel intent and not reset anywhere in this class, so it stays true for the rest
     * of this instance's life.
     */
    private volatile boolean cancelled;
	
	//Constructor.
	public Audio89763_PlaylistManager() {
		super("Audio89763_PlaylistManager");
	}
	
	
	//PlaylistManager Helpers.
	private Playlist loadPlaylist(String filename, long maxAgeMillis) {
		// Returns the stored playlist only when the load is neither cancelled nor failed and
		// passes the age check. Every other path returns null and leaves the reason in the status
		// (STALE, NOT_FOUND or ERROR_LOADING); a cancelled load sets no status here.
		Playlist resPlaylist = null;
		cache = new PlaylistStore();

        if (cache != null) {

            try {
                // The clock is read before load, so time spent reading the file does not count
                // toward the age.
                long timeNow = System.currentTimeMillis();

                cache.load(this, filename);

                if (!cache.isCancelled() && !cache.isFailed()) {
                    long cacheAge = timeNow - cache.timestamp;

                    // A maxAgeMillis of zero or less turns the check off. With the default
                    // 86,400,000 ms and a timestamp 90,000,000 ms old, the age exceeds the limit,
                    // giving STALE and a null playlist. A timestamp later than now gives a
                    // negative age and is stale too.
                    if (maxAgeMillis > 0 && (cacheAge < 0 || cacheAge > maxAgeMillis)) {

                        //Cached copy is older than allowed (or dated in the future).
                        setStatus(PlaylistStatus.STALE);

                    } else {

                        resPlaylist = cache.readPlaylist(this);

                        setStatus(PlaylistStatus.FRESH);
                    }
                } else if (!cache.isCancelled()) {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                }
            } catch (FileNotFoundException ex) {
                setStatus(PlaylistStatus.NOT_FOUND);
            } catch (IOException ex) {
                ex.printStackTrace();
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }

		return resPlaylist;
	}
	
	
	/**
	 * Reads the status last committed by setStatus; UNKNOWN is returned when nothing has been
	 * stored yet.
	 */
	static PlaylistStatus getStatus(ContextWrapper context) {
		PlaylistStatus theStatus = PlaylistStatus.UNKNOWN;
		SharedPreferences prefs = context.getSharedPreferences(MANAGER_NAME, Context.MODE_PRIVATE);

        if (prefs != null && prefs.contains("STATUS")) {
            theStatus = PlaylistStatus.valueOf(prefs.getString("STATUS", PlaylistStatus.UNKNOWN.name()));
        }

		return theStatus;
	}
	
	
	static void setPlaylist(Playlist thePlaylist) {
		playlist = thePlaylist;
	}

    static Playlist getPlaylist() {
        return playlist;
    }
	
	/**
	 * Rejects a null playlist or a null or empty filename with ERROR_SAVING and an error
	 * broadcast. Otherwise it writes through a new PlaylistStore, which also becomes the cache a
	 * cancel can reach, and announces the filename on success.
	 */
	private void savePlaylist(Playlist aPlaylist, String toFileName) {
    	if (aPlaylist == null || toFileName == null || "".equals(toFileName)) {
    		setStatus(PlaylistStatus.ERROR_SAVING);
    		broadcastError(toFileName, null);

            return;
    	}
    	
    	setStatus(PlaylistStatus.SAVING);
    	cache = new PlaylistStore(aPlaylist);

        if (cache == null) {
            return;
        }

		try {
			cache.save(this, toFileName);
			setStatus(PlaylistStatus.SAVED);
			
			Intent broadcastIntent = new Intent();
        	broadcastIntent.setAction(MANAGER_NAME + BROADCAST_SUFFIX_SAVED);
        	broadcastIntent.addCategory("android.intent.category.DEFAULT");
        	broadcastIntent.putExtra(EXTRA_FILENAME, toFileName);
        	sendBroadcast(broadcastIntent);

		} catch (IOException ex) {
			ex.printStackTrace();
			setStatus(PlaylistStatus.ERROR_SAVING);
			broadcastError(toFileName, null);
		}
	}
	
	/**
	 * The field is set before committing so the broadcast built next sees the same value; commit
	 * writes synchronously, so getStatus immediately afterward returns the new status.
	 */
	private void setStatus(PlaylistStatus newStatus) {
		status = newStatus;

        SharedPreferences prefs = getSharedPreferences(MANAGER_NAME, Context.MODE_PRIVATE);

        if (prefs != null) {
            SharedPreferences.Editor prefsEditor = prefs.edit();

            if (prefsEditor != null) {
                prefsEditor.putString("STATUS", newStatus.name());
                prefsEditor.commit();
            }
        }
	}
	
	/**
	 * Null arguments are left out of the intent, so receivers get only the status and whichever
	 * identifier is known.
	 */
	private void broadcastError(String filename, String playlistId) {
    	Intent broadcastIntent = new Intent();
    	broadcastIntent.setAction(MANAGER_NAME + BROADCAST_SUFFIX_ERROR);
    	broadcastIntent.addCategory("android.intent.category.DEFAULT");
    	broadcastIntent.putExtra(EXTRA_STATUS, status.name());

        if (filename != null) {
            broadcastIntent.putExtra(EXTRA_FILENAME, filename);
        }

        if (playlistId != null) {
            broadcastIntent.putExtra(EXTRA_PLAYLIST_ID, playlistId);
        }

    	sendBroadcast(broadcastIntent);
    }
	
	
	/**
	 * These read the persisted status rather than the field, so they reflect only the last
	 * committed value.
	 */
	static boolean isExpanding(ContextWrapper context) {
		return getStatus(context) == PlaylistStatus.EXPANDING;
	}

    static boolean isLoadingOrExpanding(ContextWrapper context) {
        PlaylistStatus theStatus = getStatus(context);
        return theStatus == PlaylistStatus.LOADING || theStatus == PlaylistStatus.EXPANDING;
    }

    static boolean isSavingOrExpanding(ContextWrapper context) {
        PlaylistStatus theStatus = getStatus(context);
        return theStatus == PlaylistStatus.SAVING || theStatus == PlaylistStatus.EXPANDING;
    }
	
	
	//Intent Service Implementation.
	@Override
    public void onCreate() {
        super.onCreate();
    }
	
	/**
	 * A running or pending load is cancelled unless a save is underway, so that a save can finish
	 * writing; a running expansion is cancelled either way.
	 */
	@Override
    public void onDestroy() {
        if (!(status == PlaylistStatus.SAVING)) {
            if (cache != null && (cache.isRunning() || cache.isPending())) {
                cache.state = TaskState.CANCELLED;
            }
        }

        if (expander != null && (expander.isRunning() || expander.isPending())) {
            expander.cancel();
        }

        super.onDestroy();
    }

	/**
	 * The local playlist shadows the static field, which is why the static one is always named
	 * with the class prefix when read or replaced.
	 */
	@Override
    protected void onHandleIntent(Intent intent) {

		Playlist playlist = null;
		Resources res = null;
		Intent modIntent = null;
		
		if (intent != null) {
        	final String action = intent.getAction();
        	
        	if (ACTION_LOAD.equals(action)) {
        		// LOADING is committed first, so pollers see the load as active even if the
        		// filename check fails right after.
        		setStatus(PlaylistStatus.LOADING);
        		
        	    final String filename = intent.getStringExtra(EXTRA_FILENAME);
        	    final long maxAgeMillis = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, MAX_AGE_MILLISECS_DEFAULT);
        	    
        	    if (filename == null || "".equals(filename)) {
        			setStatus(PlaylistStatus.ERROR_LOADING);
        			broadcastError(filename, null);
        			
            	} else {
        		
	        		playlist = loadPlaylist(filename, maxAgeMillis);
	
	        		// Any of the three cancel signals overrides the load result, even when a
	        		// playlist was read, and the static playlist is left unchanged.
	        		if (cancelled || (cache != null && cache.isCancelled()) || (this.expander != null && this.expander.isCancelled())) {
	        			setStatus(PlaylistStatus.CANCELLED_LOADING);
	        			broadcastError(filename, null);
	        			
	        		} else {
	            		// The static playlist is replaced only on success. A null result keeps the
	            		// previous one and sends the not-loaded broadcast with the status set by
	            		// loadPlaylist, such as STALE or NOT_FOUND.
	            		if (playlist != null) {
	        				
	            			if (playlist != null) {
		        				modIntent = new Intent();
		    		        	modIntent.setAction(MANAGER_NAME + BROADCAST_SUFFIX_LOADED);
		    		        	modIntent.addCategory("android.intent.category.DEFAULT");
		    		        	Audio89763_PlaylistManager.playlist = playlist;
		    		        	modIntent.putExtra(EXTRA_FILENAME, filename);
		    		        	sendBroadcast(modIntent);
	            			}
	            		} else {
	        				modIntent = new Intent();
	    		        	modIntent.setAction(MANAGER_NAME + BROADCAST_SUFFIX_NOT_LOADED);
	    		        	modIntent.addCategory("android.intent.category.DEFAULT");
	    		        	modIntent.putExtra(EXTRA_STATUS, status.name());
	    		        	modIntent.putExtra(EXTRA_FILENAME, filename);
	    		        	sendBroadcast(modIntent);
	        			}
	        		}
            	}
	
	        } else if (ACTION_EXPAND.equals(action)) {
	        	setStatus(PlaylistStatus.EXPANDING);
        		
        		// With no static playlist the request ends with ERROR_EXPANDING and an error
        		// broadcast without an id.
        		playlist = Audio89763_PlaylistManager.playlist;
        		
        		if (playlist != null) {
        	
		        	final String playlistId = playlist.getId();
		        	// Each of these four extras must name a string-array resource; absent ones
		        	// default to 0.
		        	final int filesResId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
		        	final int titlesResId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
		        	final int descripResId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
		        	final int trackTypesResId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
		        	final String filename = intent.getStringExtra(EXTRA_FILENAME);
		        	// An empty filename disables the follow-up save. A null filename passes this
		        	// test, and with the flag set it reaches savePlaylist, which reports
		        	// ERROR_SAVING.
		        	final boolean saveAfterExpanding = !("".equals(filename)) && intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false);
		        	String[] trackFiles = null;
		        	String[] trackTitles = null;
		        	String[] trackDescriptions = null;
		        	String[] trackTypes = null;
		        			        	
		            // A cancel that arrived before this point ends the request without touching
		            // resources.
		            if (cancelled) {
            			setStatus(PlaylistStatus.CANCELLED_EXPANDING);
            			broadcastError(null, playlistId);
            			playlist = null;
            			return;
	        			
		            } else if (playlist != null) {
	        		
		        		res = getResources();
		        		
		        		if (res != null) {
		        			
		        			// The expander is stored in the field before the build so a cancel
		        			// arriving on the main thread during the build can reach it.
		        			this.expander = new PlaylistExpander(playlist.getId(), playlist.getName());
		        			
		        			if (this.expander != null) {
		        			
		        				trackFiles = res.getStringArray(filesResId);
		        				trackTitles = res.getStringArray(titlesResId);
				        		trackDescriptions = res.getStringArray(descripResId);
				        		trackTypes = res.getStringArray(trackTypesResId);
				        		
			        			// The new playlist keeps the current id, name, details, options,
			        			// settings and flags, and takes its tracks from the four resource
			        			// arrays.
			        			playlist = this.expander.withDetails(playlist.getDetails()).withOptions(playlist.getOptions()).withSettings(playlist.getSettings()).withFlags(playlist.getFlags())
			        				.withTracks(trackFiles, trackTitles, trackDescriptions, trackTypes)
			        				.build();
		        			} else {
		        				playlist = null;
		        			}
		        		} else {
		        			playlist = null;
		        		}
		            }
	        		
	        		// A cancel seen after the build discards the new playlist, so the static field
	        		// keeps the old one.
	        		if (cancelled || (this.expander != null && this.expander.isCancelled())) {
	        			setStatus(PlaylistStatus.CANCELLED_EXPANDING);
	        			broadcastError(null, playlistId);
	        			
	        		} else if (playlist != null) {
	            		setStatus(PlaylistStatus.EXPANDED);
	        			
	        			if (playlist != null) {
		    	        	modIntent = new Intent();
		    		        modIntent.setAction(MANAGER_NAME + BROADCAST_SUFFIX_EXPANDED);
		    		        modIntent.addCategory("android.intent.category.DEFAULT");
	    		        	Audio89763_PlaylistManager.playlist = playlist;
		    		        modIntent.putExtra(EXTRA_PLAYLIST_ID, playlist.getId());
		    		        sendBroadcast(modIntent);
	        			}
	            		
	            		// The save runs only after the expanded playlist is stored and announced,
	            		// so a save failure does not undo the EXPANDED broadcast.
	            		if (saveAfterExpanding) {
	            			savePlaylist(playlist, filename);
	            		}
	            	} else {
	            		setStatus(PlaylistStatus.ERROR_EXPANDING);
						broadcastError(null, playlistId);
					}
	        		
        		} else {
            		setStatus(PlaylistStatus.ERROR_EXPANDING);
            		broadcastError(null, null);
            	}
	
	        } else if (ACTION_SAVE.equals(action)) {
	        	setStatus(PlaylistStatus.SAVING);
        		
	            savePlaylist(Audio89763_PlaylistManager.playlist, intent.getStringExtra(EXTRA_FILENAME));
	
	        } else if (ACTION_CANCEL.equals(action)) {
	            //Cancellation is handled in onStartCommand.
	        }
        }    	
    }

    /**
     * Runs on the main thread as each intent arrives, before it is queued, so a cancel takes
     * effect while an earlier request is still running on the worker thread.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null) {
            final String action = intent.getAction();

            if (ACTION_CANCEL.equals(action)) {
                //Cancel any in-progress load, expansion or save operations.
                cancelled = true;
                
                if (cache != null) {
                	cache.state = TaskState.CANCELLED;
                }
                
                if (expander != null) {
                	expander.cancel();
                }

                //Stop the IntentService.
                stopSelf();
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }
    
    //PlaylistManager name, used for its preferences and as prefix of its actions.

    private static final String MANAGER_NAME = "com.mivorio.dev553226.app520222.Audio89763.PlaylistManager";

    //PlaylistManager Intent Actions Constants.

    private static final String ACTION_LOAD = MANAGER_NAME + ".action.LOAD";
    /**
     * Actions carry this class's MANAGER_NAME prefix, while the extra keys below use a common
     * prefix without it.
     */
    private static final String ACTION_EXPAND = MANAGER_NAME + ".action.EXPAND";
    private static final String ACTION_SAVE = MANAGER_NAME + ".action.SAVE";
    private static final String ACTION_CANCEL = MANAGER_NAME + ".action.CANCEL";

    
    //PlaylistManager Intent Broadcast Action Suffixes.
    
    private static final String BROADCAST_SUFFIX_LOADED = ".broadcast.PLAYLIST_LOADED";
    private static final String BROADCAST_SUFFIX_EXPANDED = ".broadcast.PLAYLIST_EXPANDED";
    private static final String BROADCAST_SUFFIX_SAVED = ".broadcast.PLAYLIST_SAVED";
    private static final String BROADCAST_SUFFIX_NOT_LOADED = ".broadcast.PLAYLIST_NOT_LOADED";
    private static final String BROADCAST_SUFFIX_ERROR = ".broadcast.ERROR";
    
    
    //PlaylistManager Intent Extras Constants.

    private static final String EXTRA_FILENAME = "com.mivorio.dev553226.app520222.PlaylistManager.extra.FILENAME";
    /**
     * Read as a long number of milliseconds; zero or a negative value disables the age check.
     */
    private static final String EXTRA_MAX_AGE_MILLISECS = "com.mivorio.dev553226.app520222.PlaylistManager.extra.MAX_AGE_MILLISECS";

    private static final String EXTRA_FILES_RES_ID = "com.mivorio.dev553226.app520222.PlaylistManager.extra.FILES_RES_ID";
    private static final String EXTRA_TITLES_RES_ID = "com.mivorio.dev553226.app520222.PlaylistManager.extra.TITLES_RES_ID";
    private static final String EXTRA_DESCRIPTIONS_RES_ID = "com.mivorio.dev553226.app520222.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
    private static final String EXTRA_TRACK_TYPES_RES_ID = "com.mivorio.dev553226.app520222.PlaylistManager.extra.TRACK_TYPES_RES_ID";
    private static final String EXTRA_SAVE_AFTER_EXPANDING = "com.mivorio.dev553226.app520222.PlaylistManager.extra.SAVE_AFTER_EXPANDING";
    
    /**
     * Added to expanded broadcasts, and to error broadcasts from expansion when an id is known.
     */
    private static final String EXTRA_PLAYLIST_ID = "com.mivorio.dev553226.app520222.PlaylistManager.extra.PLAYLIST_ID";

    /**
     * Holds a PlaylistStatus name, which receivers can turn back into the enum with valueOf.
     */
    private static final String EXTRA_STATUS = "com.mivorio.dev553226.app520222.PlaylistManager.extra.STATUS";
    
    
    //PlaylistManager Other Constants.

    private static final long MAX_AGE_MILLISECS_DEFAULT = 1000l * 60 * 60 * 24; //24 hours.
}
