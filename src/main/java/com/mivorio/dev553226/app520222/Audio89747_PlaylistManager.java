/*
 * Runs playlist load, expand and save requests as an IntentService and reports each outcome
 * through broadcasts. onHandleIntent dispatches on the action. A load reads a file through
 * PlaylistStore and checks its age; an expand rebuilds the in-memory playlist with
 * PlaylistExpander plus string-array resources; a save writes a playlist back through
 * PlaylistStore. The loaded or expanded playlist sits in a static field shared by all instances,
 * so expand and save depend on an earlier load or setCurrentPlaylist. Every status change goes
 * through setStatus, which also persists it for the static query helpers.
 */
package com.mivorio.dev553226.app520222;

import android.app.IntentService;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * The IntentService base class queues intents and handles them one at a time on a worker thread,
 * while onStartCommand and onDestroy run on the main thread, which is why fields touched from both
 * sides are volatile.
 */
public class Audio89747_PlaylistManager extends IntentService {


	// actions that can be called on the PlaylistManager
    public static final String ACTION_LOAD = "com.mivorio.dev553226.app520222.Audio89747.PlaylistManager.action.LOAD";
    public static final String ACTION_EXPAND = "com.mivorio.dev553226.app520222.Audio89747.PlaylistManager.action.EXPAND";
    public static final String ACTION_SAVE = "com.mivorio.dev553226.app520222.Audio89747.PlaylistManager.action.SAVE";
    public static final String ACTION_CANCEL = "com.mivorio.dev553226.app520222.Audio89747.PlaylistManager.action.CANCEL";

    // constants to get the parameters from actions
    public static final String EXTRA_FILENAME = "com.mivorio.dev553226.app520222.PlaylistManager.extra.FILENAME";
    public static final String EXTRA_MAX_AGE_MILLISECS = "com.mivorio.dev553226.app520222.PlaylistManager.extra.MAX_AGE_MILLISECS";
    public static final String EXTRA_FILES_RES_ID = "com.mivorio.dev553226.app520222.PlaylistManager.extra.FILES_RES_ID";
    public static final String EXTRA_TITLES_RES_ID = "com.mivorio.dev553226.app520222.PlaylistManager.extra.TITLES_RES_ID";
    public static final String EXTRA_TRACK_TYPES_RES_ID = "com.mivorio.dev553226.app520222.PlaylistManager.extra.TRACK_TYPES_RES_ID";
    public static final String EXTRA_DESCRIPTIONS_RES_ID = "com.mivorio.dev553226.app520222.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
    public static final String EXTRA_SAVE_AFTER_EXPANDING = "com.mivorio.dev553226.app520222.PlaylistManager.extra.SAVE_AFTER_EXPANDING";
    /**
     * Error and not-loaded broadcasts fill this with the status name current when they are built,
     * so receivers can tell STALE from NOT_FOUND.
     */
    public static final String EXTRA_STATUS = "com.mivorio.dev553226.app520222.PlaylistManager.extra.STATUS";
    public static final String EXTRA_PLAYLIST_ID = "com.mivorio.dev553226.app520222.PlaylistManager.extra.PLAYLIST_ID";

    // broadcast actions sent by the PlaylistManager
    public static final String BROADCAST_PLAYLIST_LOADED = "com.mivorio.dev553226.app520222.Audio89747.PlaylistManager.broadcast.PLAYLIST_LOADED";
    public static final String BROADCAST_PLAYLIST_NOT_LOADED = "com.mivorio.dev553226.app520222.Audio89747.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
    public static final String BROADCAST_PLAYLIST_EXPANDED = "com.mivorio.dev553226.app520222.Audio89747.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
    public static final String BROADCAST_PLAYLIST_SAVED = "com.mivorio.dev553226.app520222.Audio89747.PlaylistManager.broadcast.PLAYLIST_SAVED";
    public static final String BROADCAST_ERROR = "com.mivorio.dev553226.app520222.Audio89747.PlaylistManager.broadcast.ERROR";

    // name of private preferences in which to store current status
    public static final String PRIVATE_PREF_NAME_STATUS = "com.mivorio.dev553226.app520222.Audio89747.PlaylistManager";
    /**
     * setStatus writes the status name under this key in the preferences file above, and
     * getStoredStatus reads it back.
     */
    public static final String PREF_NAME_STATUS = "STATUS";

    // the current playlist
    private static Playlist currentPlaylist;

    // helpers that load, save and expand playlists
    private volatile PlaylistStore playlistStore;
    /**
     * Replaced by each expand and kept afterwards, so a later load on this instance still checks
     * whether this expander was cancelled.
     */
    private volatile PlaylistExpander playlistExpander;

    /**
     * Set by a cancel intent on the main thread and never cleared, so a load or expand still
     * queued on this instance afterwards ends as cancelled.
     */
    private volatile boolean cancelled;
    /**
     * Holds the last status passed to setStatus; broadcasts read this copy, while the static
     * helpers read the persisted one.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;


    public Audio89747_PlaylistManager() {
        super("Audio89747_PlaylistManager");
    }


    /**
     * Null until a load or expand succeeds or setCurrentPlaylist assigns a playlist.
     */
    static Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }


    /**
     * Blocks on the store's load, then returns the playlist only when the stored copy is fresh.
     * Every other outcome returns null with the reason left in status, such as STALE, NOT_FOUND or
     * ERROR_LOADING. A load that is cancelled but not failed sets no status here, so the caller's
     * cancel check decides it.
     */
    private Playlist loadPlaylist(String filename, long maxAgeMillisec) {
        Playlist playlist = null;
        playlistStore = new PlaylistStore();

        if (playlistStore != null) {
            try {
                // The clock is read before loading, so time spent reading the file does not add to
                // the measured age.
                long now = System.currentTimeMillis();

                // this is a blocking call, throws IOException
                playlistStore.load(this, filename);

                // will go on if loading isn't cancelled
                if(!playlistStore.isCancelled() && !playlistStore.isFailed()) {
                    // the playlist is stale when it is older than maxAgeMillisec
                    long diff = now - playlistStore.timestamp;
                    // A max age of zero or less turns the check off. Example: now 100000,
                    // timestamp 40000 and max 30000 give a diff of 60000, above the max, so STALE.
                    // A timestamp later than now gives a negative diff and also counts as stale.
                    if(maxAgeMillisec > 0 && (diff < 0 || diff > maxAgeMillisec)) {
                        setStatus(PlaylistStatus.STALE);
                    }
                    else {
                        playlist = playlistStore.getPlaylist(this);
                        setStatus(PlaylistStatus.FRESH);
                    }
                }
                else if(playlistStore.isFailed()) {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                }
            }
            catch (FileNotFoundException e) {
                // This catch must precede the IOException one because FileNotFoundException
                // extends it; a missing file is reported as NOT_FOUND rather than as a read error.
                setStatus(PlaylistStatus.NOT_FOUND);
            }
            catch (IOException e) {
                e.printStackTrace();
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }

        return playlist;
    }


    /**
     * Lets any component holding a ContextWrapper query the persisted status without a service
     * instance; returns UNKNOWN when nothing has been stored yet.
     */
    static PlaylistStatus getStoredStatus(final ContextWrapper contextWrapper) {
        PlaylistStatus status = PlaylistStatus.UNKNOWN;

        SharedPreferences preferences = contextWrapper.getSharedPreferences(Audio89747_PlaylistManager.PRIVATE_PREF_NAME_STATUS, MODE_PRIVATE);
        if(preferences != null && preferences.contains(Audio89747_PlaylistManager.PREF_NAME_STATUS)) {
            // Enum.valueOf throws IllegalArgumentException for a string that is not a constant
            // name; setStatus only writes name() values, which keeps the two in step.
            status = PlaylistStatus.valueOf(preferences.getString(Audio89747_PlaylistManager.PREF_NAME_STATUS, PlaylistStatus.UNKNOWN.name()));
        }

        return status;
    }


    static void setCurrentPlaylist(Playlist playlist) {
        currentPlaylist = playlist;
    }


    /**
     * Writes the playlist through a new PlaylistStore and broadcasts the filename on success. A
     * null playlist, a null or empty filename, or an IOException all fall through to ERROR_SAVING
     * and an error broadcast carrying the filename.
     */
    private void savePlaylist(Playlist playlist, String filename) {
        if (playlist != null && filename != null && !"".equals(filename)) {
            setStatus(PlaylistStatus.SAVING);

            // The field is replaced before saving, so a cancel or onDestroy during the save acts
            // on this store rather than on one left from a load.
            playlistStore = new PlaylistStore(playlist);
            if (playlistStore == null) {
                return;
            }
            try {
                // this is a blocking call, throws IOException
                playlistStore.save(this, filename);
                setStatus(PlaylistStatus.SAVED);

                Intent bi = new Intent();
                bi.setAction(BROADCAST_PLAYLIST_SAVED);
                bi.addCategory(Intent.CATEGORY_DEFAULT);
                bi.putExtra(EXTRA_FILENAME, filename);
                sendBroadcast(bi);
                return;
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }

        setStatus(PlaylistStatus.ERROR_SAVING);
        broadcastError(filename, null);
    }


    /**
     * Updates the field, then the preferences copy. commit writes synchronously, so once this
     * returns, the static helpers and any broadcast built next see the new value.
     */
    private void setStatus(PlaylistStatus status) {
        this.status = status;

        SharedPreferences preferences = getSharedPreferences(PRIVATE_PREF_NAME_STATUS, MODE_PRIVATE);
        if(preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if(editor != null) {
                editor.putString(PREF_NAME_STATUS, status.name());
                editor.commit();
            }
        }
    }


    private void broadcastError(String filename, String playlistId) {
        Intent bi = new Intent();
        bi.setAction(BROADCAST_ERROR);
        bi.addCategory(Intent.CATEGORY_DEFAULT);
        // The status comes from the field, so callers must call setStatus before this to report
        // the right reason.
        bi.putExtra(EXTRA_STATUS, status.name());

        if(filename != null)
            bi.putExtra(EXTRA_FILENAME, filename);

        if(playlistId != null)
            bi.putExtra(EXTRA_PLAYLIST_ID, playlistId);

        sendBroadcast(bi);
    }


    /**
     * Like the two helpers below, this reads the persisted status, so it reflects whatever
     * setStatus last wrote, even when called from another component.
     */
    static boolean isExpanding(ContextWrapper context) {
        return (getStoredStatus(context) == PlaylistStatus.EXPANDING);
    }


    static boolean isLoadingOrExpanding(ContextWrapper context) {
        PlaylistStatus status = getStoredStatus(context);
        return (status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING);
    }


    static boolean isSavingOrExpanding(ContextWrapper context) {
        PlaylistStatus status = getStoredStatus(context);
        return (status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING);
    }


    @Override
    public void onCreate() {
        super.onCreate();
    }


    /**
     * Flags pending or running work as cancelled when the service is torn down. The store is left
     * alone while the status is SAVING, so a save in progress is not flagged.
     */
    @Override
    public void onDestroy() {
        // cancel running task
        if(status != PlaylistStatus.SAVING) {
            if(playlistStore != null && (playlistStore.isPending() || playlistStore.isRunning())) {
                playlistStore.state = TaskState.CANCELLED;
            }
        }

        if(playlistExpander != null && (playlistExpander.isPending() || playlistExpander.isRunning())) {
            playlistExpander.cancel();
        }

        super.onDestroy();
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        // Runs on the worker thread for each queued intent; a null intent or an unmatched action
        // does nothing.
        if (intent != null) {
            final String action = intent.getAction();

            if (ACTION_LOAD.equals(action)) {
                // sets the current status
                setStatus(PlaylistStatus.LOADING);

                // gets the filename to load and the max age for the cache
                String filename = intent.getStringExtra(EXTRA_FILENAME);
                // 86400000 ms is 24 × 60 × 60 × 1000; passing 0 or a negative value disables the
                // age check.
                long maxAgeMillisec = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, 86400000); // defaults to 24 hours

                // if filename it's ok try to load the Playlist
                if (filename != null && !"".equals(filename)) {
                    Playlist playlist = loadPlaylist(filename, maxAgeMillisec);
                    // The cancel check comes first, so a cancel that arrived during the blocking
                    // load wins even over a loaded playlist. A cancelled expander left from an
                    // earlier expand on this instance also counts.
                    if (cancelled || (playlistStore != null && playlistStore.isCancelled()) || (playlistExpander != null && playlistExpander.isCancelled())) {
                        // PlaylistManager has been cancelled
                        setStatus(PlaylistStatus.CANCELLED_LOADING);
                        broadcastError(filename, null);
                    }
                    else if (playlist != null) {
                        // notify loading  success
                        if (playlist != null) {
                            Intent bi = new Intent();
                            bi.setAction(BROADCAST_PLAYLIST_LOADED);
                            bi.addCategory(Intent.CATEGORY_DEFAULT);
                            // The shared playlist is replaced only on success and before the
                            // broadcast, so a receiver that calls getCurrentPlaylist gets the new
                            // one.
                            currentPlaylist = playlist;
                            bi.putExtra(Audio89747_PlaylistManager.EXTRA_FILENAME, filename);
                            sendBroadcast(bi);
                        }
                    }
                    else {
                        // notify loading error
                        Intent bi = new Intent();
                        // A null result lands here with the reason loadPlaylist left in status,
                        // for example STALE or NOT_FOUND, and the status extra carries it.
                        bi.setAction(BROADCAST_PLAYLIST_NOT_LOADED);
                        bi.addCategory(Intent.CATEGORY_DEFAULT);
                        bi.putExtra(EXTRA_STATUS, status.name());
                        bi.putExtra(EXTRA_FILENAME, filename);
                        sendBroadcast(bi);
                    }
                }
                else {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(filename, null);
                }
            }
            else if (ACTION_EXPAND.equals(action)) {
                // sets the current status
                setStatus(PlaylistStatus.EXPANDING);
                Playlist playlist = null;
                String playlistId = null;

                // gets stubs playlist
                Playlist stubs = currentPlaylist;
                // Expanding needs a playlist already in memory; without one it ends at once with
                // ERROR_EXPANDING and no id.
                if (stubs != null) {
                    playlistId = stubs.getId();

                    // gets parameters
                    int filesResId = intent
                            .getIntExtra(EXTRA_FILES_RES_ID, 0);
                    int titlesResId = intent
                            .getIntExtra(EXTRA_TITLES_RES_ID, 0);
                    int trackTypesResId = intent
                            .getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
                    int descriptionsResId = intent.getIntExtra(
                            EXTRA_DESCRIPTIONS_RES_ID, 0);
                    String filename = intent.getStringExtra(EXTRA_FILENAME);
                    boolean saveAfterExpanding = false;
                    // A null filename passes this test, so the flag is still read; savePlaylist
                    // then rejects the null name and reports ERROR_SAVING.
                    if(!"".equals(filename))
                        saveAfterExpanding = intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false);

                    // a cancelled manager doesn't expand
                    if (cancelled) {
                        // The cancel flag is checked once, before building; the error broadcast
                        // carries the stub's id.
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, stubs
                                .getId());
                        return;
                    } else {
                        // expand the stubs Playlist with a PlaylistExpander
                        if (stubs != null) {
                            // Each resource id extra defaults to 0 when absent, and getStringArray
                            // throws Resources.NotFoundException for an id it cannot resolve,
                            // which nothing here catches.
                            Resources res = getResources();
                            if (res != null) {
                                playlistExpander = new PlaylistExpander(stubs
                                        .getId(), stubs
                                        .getTitle());
                                if (playlistExpander != null) {
                                    // Seeds the expander with the stub's description, image URL,
                                    // link and tracks, passes the four resource string arrays, and
                                    // takes build()'s result as the expanded playlist.
                                    playlist = playlistExpander
                                            .setDescription(stubs.getDescription())
                                            .setImageUrl(stubs.getImageUrl())
                                            .setLink(stubs.getLink())
                                            .withTracks(stubs.getTracks())
                                            .addTracks(
                                                    res
                                                            .getStringArray(filesResId),
                                                    res
                                                            .getStringArray(titlesResId),
                                                    res
                                                            .getStringArray(descriptionsResId),
                                                    res
                                                            .getStringArray(trackTypesResId))
                                            .build();
                                }
                            }
                        }
                    }

                    // stop if the PlaylistExpander was cancelled
                    if (playlistExpander != null
                            && playlistExpander.isCancelled()) {
                        // A cancelled expander wins even if build returned a playlist.
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null,
                                playlistId);
                    } else if (playlist != null) {
                        setStatus(PlaylistStatus.EXPANDED);

                        // notify expanded success
                        if (playlist != null) {
                            Intent bi = new Intent();
                            bi.setAction(Audio89747_PlaylistManager.BROADCAST_PLAYLIST_EXPANDED);
                            bi.addCategory(Intent.CATEGORY_DEFAULT);
                            // The expanded playlist replaces the stubs as the shared playlist
                            // before receivers are told.
                            currentPlaylist = playlist;
                            bi.putExtra(Audio89747_PlaylistManager.EXTRA_PLAYLIST_ID, playlist.getId());
                            sendBroadcast(bi);
                        }

                        // check if saving
                        if (saveAfterExpanding) {
                            // The save runs inline on this worker thread after the expanded
                            // broadcast, moving the status on to SAVING, then SAVED or
                            // ERROR_SAVING.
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
            }
            else if(ACTION_SAVE.equals(action)) {
                // Saves whatever playlist is currently shared; savePlaylist reports ERROR_SAVING
                // if there is none or the filename is missing.
                setStatus(PlaylistStatus.SAVING);
                savePlaylist(currentPlaylist, intent.getStringExtra(EXTRA_FILENAME));
            }
            else if (ACTION_CANCEL.equals(action)) {}
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	// Runs on the main thread as each intent arrives, before it is queued, so a cancel takes
    	// effect while an earlier intent is still being handled. The cancel intent still goes to
    	// the base class and later reaches onHandleIntent, whose cancel branch does nothing.
    	if(intent != null) {
    		String action = intent.getAction();
    		if(ACTION_CANCEL.equals(action)) {
    			cancelled = true;
    			
    			// cancel loading playlist
    			if(playlistStore != null) playlistStore.state = TaskState.CANCELLED;
    			
    			// cancel expanding playlist
    			if(playlistExpander != null) playlistExpander.cancel();
    			
    			// stop the IntentService
    			stopSelf();
    		}
    	}
    	
    	return super.onStartCommand(intent, flags, startId);
    }
}
