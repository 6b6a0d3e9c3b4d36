/*
 * Runs playlist load, expand and save requests as an IntentService, handling one intent at a time
 * on a worker thread and reporting each outcome as a broadcast. Loading reads a stored playlist
 * through PlaylistStore and accepts it only when its age is within the requested limit. Expanding
 * passes the static current playlist and four string-array resources to PlaylistExpander, and can
 * then save the result; saving writes the current playlist through a fresh PlaylistStore. The
 * static current playlist is the shared state: loads and expands replace it, and expands and saves
 * read it, so a successful load or setCurrentPlaylist must come before them. Each step's status is
 * committed to private shared preferences for the static query helpers, and a cancel request is
 * caught in onStartCommand on the main thread before it is queued.
 */
package com.mivorio.dev553226.app520222;

import android.app.IntentService;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

public class Audio89765_PlaylistManager extends IntentService {

    /**
     * Each action selects one branch of onHandleIntent; CANCEL is also checked earlier, in
     * onStartCommand, where it can act while another intent is still running.
     */
    private static final String ACTION_LOAD = "com.mivorio.dev553226.app520222.Audio89765.PlaylistManager.action.LOAD";

    private static final String ACTION_EXPAND = "com.mivorio.dev553226.app520222.Audio89765.PlaylistManager.action.EXPAND";

    private static final String ACTION_SAVE = "com.mivorio.dev553226.app520222.Audio89765.PlaylistManager.action.SAVE";

    private static final String ACTION_CANCEL = "com.mivorio.dev553226.app520222.Audio89765.PlaylistManager.action.CANCEL";

    /**
     * Each broadcast carries only an action, CATEGORY_DEFAULT and string extras; the playlist
     * object is never sent, so receivers of LOADED or EXPANDED read it through getCurrentPlaylist.
     */
    public static final String BROADCAST_PLAYLIST_LOADED = "com.mivorio.dev553226.app520222.Audio89765.PlaylistManager.broadcast.PLAYLIST_LOADED";

    public static final String BROADCAST_PLAYLIST_NOT_LOADED = "com.mivorio.dev553226.app520222.Audio89765.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";

    public static final String BROADCAST_PLAYLIST_EXPANDED = "com.mivorio.dev553226.app520222.Audio89765.PlaylistManager.broadcast.PLAYLIST_EXPANDED";

    public static final String BROADCAST_PLAYLIST_SAVED = "com.mivorio.dev553226.app520222.Audio89765.PlaylistManager.broadcast.PLAYLIST_SAVED";

    public static final String BROADCAST_ERROR = "com.mivorio.dev553226.app520222.Audio89765.PlaylistManager.broadcast.ERROR";

    /**
     * FILENAME is the file to read in LOAD and the file to write in SAVE or after EXPAND, and
     * broadcasts echo it back under this same key.
     */
    public static final String EXTRA_PARAM1 = "com.mivorio.dev553226.app520222.PlaylistManager.extra.FILENAME";

    /**
     * Read with getLongExtra; when absent the limit is 86400000 ms, which is 24 hours, and a value
     * of zero or below accepts a file of any age.
     */
    public static final String EXTRA_PARAM2 = "com.mivorio.dev553226.app520222.PlaylistManager.extra.MAX_AGE_MILLISECS";

    public static final String EXTRA_PARAM3 = "com.mivorio.dev553226.app520222.PlaylistManager.extra.FILES_RES_ID";

    public static final String EXTRA_PARAM4 = "com.mivorio.dev553226.app520222.PlaylistManager.extra.TITLES_RES_ID";

    public static final String EXTRA_PARAM5 = "com.mivorio.dev553226.app520222.PlaylistManager.extra.DESCRIPTIONS_RES_ID";

    public static final String EXTRA_PARAM6 = "com.mivorio.dev553226.app520222.PlaylistManager.extra.TRACK_TYPES_RES_ID";

    public static final String EXTRA_PARAM7 = "com.mivorio.dev553226.app520222.PlaylistManager.extra.SAVE_AFTER_EXPANDING";

    /**
     * STATUS holds PlaylistStatus.name() as it stood when an ERROR or NOT_LOADED broadcast was
     * sent; PLAYLIST_ID holds a playlist id in ERROR and EXPANDED broadcasts.
     */
    public static final String EXTRA_RESULT1 = "com.mivorio.dev553226.app520222.PlaylistManager.extra.STATUS";

    public static final String EXTRA_RESULT2 = "com.mivorio.dev553226.app520222.PlaylistManager.extra.PLAYLIST_ID";

    /**
     * Mode 0 is MODE_PRIVATE; the single STATUS key keeps the last status committed by setStatus
     * after this instance ends, which is what lets readStatus answer from any context of the app.
     */
    private static final String SHARED_PREFS_NAME = "com.mivorio.dev553226.app520222.Audio89765.PlaylistManager";

    private static final String SHARED_PREFS_KEY_STATUS = "STATUS";

    /**
     * The volatile fields are written by onHandleIntent on the worker thread and read or flagged
     * by onStartCommand and onDestroy on the main thread; each load or save replaces the store, so
     * a cancel reaches only the latest one.
     */
    private volatile PlaylistStore playlistCache;

    private volatile PlaylistExpander playlistExpander;

    /**
     * In-memory copy of the last committed status; broadcastError and the NOT_LOADED broadcast
     * report this field, not the preference.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;

    /**
     * Static, so it is shared by every instance of the service and by callers of the static
     * accessors; it is replaced only by a successful load, a successful expand or
     * setCurrentPlaylist.
     */
    private static Playlist currentPlaylist;

    /**
     * Set only by onStartCommand and never cleared here, so once a cancel arrives, later LOAD and
     * EXPAND intents in this instance also end as cancelled.
     */
    private volatile boolean cancelled;

    public Audio89765_PlaylistManager() {
        super("Audio89765_PlaylistManager");
    }

    static Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }

    /**
     * Returns a playlist only when the load ends neither cancelled nor failed and the age test
     * passes; every other path returns null and leaves the reason in status. Example: with the
     * default limit 86400000 and a timestamp 90000000 ms older than the clock, cacheAge is
     * 90000000, above the limit, so status becomes STALE and null is returned.
     */
    private Playlist loadPlaylist(String playlistFileName, long maxAgeMillis) {
        Playlist playlist = null;
        playlistCache = new PlaylistStore();
        if (playlistCache != null) {
            try {
                // The clock is read before load, so the age is measured from the start of this
                // call, not from when reading finished.
                long currentTimeMillis = System.currentTimeMillis();
                // FileNotFoundException is caught ahead of IOException, its superclass, so a
                // missing file is reported as NOT_FOUND instead of ERROR_LOADING.
                playlistCache.load(this, playlistFileName);
                // If the store ends cancelled without throwing, no status is set here and it stays
                // LOADING; a failure sets ERROR_LOADING.
                if (!playlistCache.isCancelled() && !playlistCache.isFailed()) {
                    // A timestamp later than the clock gives a negative age, which passes only
                    // when maxAgeMillis is zero or below.
                    long cacheAge = currentTimeMillis - playlistCache.timestamp;
                    if (maxAgeMillis <= 0
                            || (cacheAge >= 0 && cacheAge <= maxAgeMillis)) {
                        playlist = playlistCache.toPlaylist(this);
                        setStatus(PlaylistStatus.FRESH);
                    } else {
                        setStatus(PlaylistStatus.STALE);
                    }
                } else if (playlistCache.isFailed()) {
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
     * Returns UNKNOWN when the key was never written; otherwise the stored text goes to valueOf,
     * which accepts only a PlaylistStatus constant name, and setStatus only ever writes such
     * names.
     */
    static PlaylistStatus readStatus(ContextWrapper context) {
        PlaylistStatus st = PlaylistStatus.UNKNOWN;
        SharedPreferences settings = context.getSharedPreferences(
                SHARED_PREFS_NAME, 0);
        if (settings != null) {
            if (settings.contains(SHARED_PREFS_KEY_STATUS)) {
                st = PlaylistStatus.valueOf(settings
                        .getString(SHARED_PREFS_KEY_STATUS,
                                PlaylistStatus.UNKNOWN.name()));
            }
        }
        return st;
    }

    /**
     * Lets other components install the playlist a later EXPAND or SAVE works on without going
     * through a load.
     */
    static void setCurrentPlaylist(Playlist playlist) {
        Audio89765_PlaylistManager.currentPlaylist = playlist;
    }

    /**
     * Needs a non-null playlist and a non-empty name; if either is missing, or save throws
     * IOException, the method ends at ERROR_SAVING with an ERROR broadcast. On success the status
     * is SAVED and a SAVED broadcast carries the file name. The new store replaces playlistCache,
     * so a cancel now flags this store.
     */
    private void savePlaylist(Playlist playlist, String playlistFileName) {
        boolean savedFile = false;
        if (playlist != null && playlistFileName != null
                && !"".equals(playlistFileName)) {
            setStatus(PlaylistStatus.SAVING);
            playlistCache = new PlaylistStore(playlist);
            if (playlistCache != null) {
                try {
                    playlistCache.save(this, playlistFileName);
                    savedFile = true;
                    setStatus(PlaylistStatus.SAVED);
                    Intent broadcastIntent = new Intent();
                    broadcastIntent.setAction(BROADCAST_PLAYLIST_SAVED);
                    broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    broadcastIntent.putExtra(EXTRA_PARAM1, playlistFileName);
                    sendBroadcast(broadcastIntent);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // savedFile is still false after rejected input and after an IOException, so this one
        // block reports both cases.
        if (!savedFile) {
            setStatus(PlaylistStatus.ERROR_SAVING);
            broadcastError(playlistFileName, null);
        }
    }

    /**
     * The field is set before the preference because broadcastError and the NOT_LOADED broadcast
     * read it right after; commit writes synchronously on the worker thread.
     */
    private void setStatus(PlaylistStatus status) {
        this.status = status;
        SharedPreferences settings = getSharedPreferences(
                SHARED_PREFS_NAME, 0);
        if (settings != null) {
            SharedPreferences.Editor editor = settings.edit();
            if (editor != null) {
                editor.putString(SHARED_PREFS_KEY_STATUS,
                        status.name());
                editor.commit();
            }
        }
    }

    /**
     * Reports the status current at call time, so every caller sets the failing status first; a
     * null name or id is left out of the intent.
     */
    private void broadcastError(String playlistFileName, String playlistId) {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction(BROADCAST_ERROR);
        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
        broadcastIntent.putExtra(EXTRA_RESULT1, status.name());
        if (playlistFileName != null) {
            broadcastIntent.putExtra(EXTRA_PARAM1, playlistFileName);
        }
        if (playlistId != null) {
            broadcastIntent.putExtra(EXTRA_RESULT2, playlistId);
        }
        sendBroadcast(broadcastIntent);
    }

    static boolean isExpanding(ContextWrapper context) {
        return readStatus(context) == PlaylistStatus.EXPANDING;
    }

    /**
     * These checks read the committed status, so they tell the last step reached, not whether a
     * worker is running; after an expand with saving they read SAVING and then SAVED, not
     * EXPANDING.
     */
    static boolean isLoadingOrExpanding(ContextWrapper context) {
        PlaylistStatus st = readStatus(context);
        return st == PlaylistStatus.LOADING || st == PlaylistStatus.EXPANDING;
    }

    static boolean isSavingOrExpanding(ContextWrapper context) {
        PlaylistStatus st = readStatus(context);
        return st == PlaylistStatus.SAVING || st == PlaylistStatus.EXPANDING;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * A store is not flagged while status is SAVING, so a save in progress at teardown is left to
     * finish. A pending or running load store is marked CANCELLED, and a pending or running
     * expander is cancelled.
     */
    @Override
    public void onDestroy() {
        if (status != PlaylistStatus.SAVING && playlistCache != null
                && (playlistCache.isPending() || playlistCache.isRunning())) {
            playlistCache.state = TaskState.CANCELLED;
        }
        if (playlistExpander != null
                && (playlistExpander.isPending() || playlistExpander.isRunning())) {
            playlistExpander.cancel();
        }
        super.onDestroy();
    }

    /**
     * IntentService handles intents in arrival order, one at a time, so a LOAD queued before an
     * EXPAND has already set currentPlaylist, if it succeeded, when the EXPAND runs.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_LOAD.equals(action)) {
                // LOADING is committed before reading starts, so isLoadingOrExpanding reports true
                // for the whole read.
                setStatus(PlaylistStatus.LOADING);
                final String param1 = intent.getStringExtra(EXTRA_PARAM1);
                long maxAgeMillis = intent.getLongExtra(EXTRA_PARAM2,
                        86400000L);
                // A missing or empty file name fails at once; a null name is left out of the ERROR
                // broadcast.
                if (param1 == null || "".equals(param1)) {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(param1, null);
                } else {
                    Playlist playlist = loadPlaylist(param1, maxAgeMillis);
                    // Cancellation is tested before the result, so a playlist read just before a
                    // cancel is dropped and currentPlaylist keeps its old value. A cancelled
                    // expander left from an earlier EXPAND also counts.
                    if (cancelled
                            || playlistCache != null && playlistCache.isCancelled()
                            || playlistExpander != null
                            && playlistExpander.isCancelled()) {
                        setStatus(PlaylistStatus.CANCELLED_LOADING);
                        broadcastError(param1, null);
                    } else if (playlist != null) {
                        if (playlist != null) {
                            Intent broadcastIntent = new Intent();
                            broadcastIntent
                                    .setAction(BROADCAST_PLAYLIST_LOADED);
                            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            // Assigned before sendBroadcast so a receiver that calls
                            // getCurrentPlaylist finds the new playlist; the broadcast itself
                            // carries only the file name.
                            currentPlaylist = playlist;
                            broadcastIntent.putExtra(EXTRA_PARAM1, param1);
                            sendBroadcast(broadcastIntent);
                        }
                    } else {
                        // The STATUS extra tells the receiver why nothing was loaded, for example
                        // NOT_FOUND, STALE or ERROR_LOADING.
                        Intent broadcastIntent = new Intent();
                        broadcastIntent.setAction(BROADCAST_PLAYLIST_NOT_LOADED);
                        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        broadcastIntent.putExtra(EXTRA_RESULT1, status.name());
                        broadcastIntent.putExtra(EXTRA_PARAM1, param1);
                        sendBroadcast(broadcastIntent);
                    }
                }
            } else if (ACTION_EXPAND.equals(action)) {
                // EXPAND works on a snapshot of currentPlaylist taken here; without one it fails
                // with an ERROR broadcast that carries neither a name nor an id.
                setStatus(PlaylistStatus.EXPANDING);
                final Playlist sourcePlaylist = currentPlaylist;
                if (sourcePlaylist == null) {
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, null);
                } else {
                    final String playlistId = sourcePlaylist.getId();
                    // Expand the playlist
                    final int param3 = intent.getIntExtra(EXTRA_PARAM3, 0);
                    final int param4 = intent.getIntExtra(EXTRA_PARAM4, 0);
                    final int param5 = intent.getIntExtra(EXTRA_PARAM5, 0);
                    final int param6 = intent.getIntExtra(EXTRA_PARAM6, 0);
                    final String saveFileName = intent.getStringExtra(EXTRA_PARAM1);
                    // Saving after expansion needs the flag and a FILENAME that is not the empty
                    // string. A missing FILENAME gives null, which passes that test, so
                    // savePlaylist then rejects it with ERROR_SAVING.
                    final boolean param7 = !"".equals(saveFileName)
                            && intent.getBooleanExtra(EXTRA_PARAM7, false);
                    Playlist playlist = null;
                    // A cancel received before this point stops the expand before any resource is
                    // read; a later cancel reaches the expander through cancel() and is checked
                    // after build.
                    if (cancelled) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, sourcePlaylist.getId());
                        return;
                    } else if (sourcePlaylist != null) {
                        Resources resources = getResources();
                        if (resources != null) {
                            playlistExpander = new PlaylistExpander(
                                    sourcePlaylist.getId(), sourcePlaylist.getName());
                            if (playlistExpander != null) {
                                // The four IDs default to 0 when their extras are absent, and 0 is
                                // not a valid resource ID, so getStringArray throws
                                // Resources.NotFoundException unless all four are supplied.
                                String[] files = resources
                                        .getStringArray(param3);
                                String[] titles = resources
                                        .getStringArray(param4);
                                String[] descriptions = resources
                                        .getStringArray(param5);
                                String[] trackTypes = resources
                                        .getStringArray(param6);
                                // The new playlist starts from the source's tracks, title, repeat
                                // mode and shuffle mode, and addTracks gets the arrays in files,
                                // titles, descriptions, track types order. currentPlaylist still
                                // holds the source until success below.
                                playlist = playlistExpander
                                        .setTracks(sourcePlaylist.getTracks())
                                        .setTitle(sourcePlaylist.getTitle())
                                        .setRepeatMode(sourcePlaylist.getRepeatMode())
                                        .setShuffleMode(sourcePlaylist.getShuffleMode())
                                        .addTracks(files, titles, descriptions,
                                                trackTypes).build();
                            }
                        }
                    }
                    // Checked before the result, so a playlist built after cancel() was called is
                    // discarded and the source stays current.
                    if (playlistExpander != null && playlistExpander.isCancelled()) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, playlistId);
                    } else if (playlist != null) {
                        // EXPANDED lasts only until an optional save below moves the status to
                        // SAVING and then to SAVED or ERROR_SAVING.
                        setStatus(PlaylistStatus.EXPANDED);
                        if (playlist != null) {
                            Intent broadcastIntent = new Intent();
                            broadcastIntent
                                    .setAction(BROADCAST_PLAYLIST_EXPANDED);
                            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            currentPlaylist = playlist;
                            broadcastIntent.putExtra(EXTRA_RESULT2,
                                    playlist.getId());
                            sendBroadcast(broadcastIntent);
                        }
                        if (param7) {
                            savePlaylist(playlist, saveFileName);
                        }
                    } else {
                        // Reached when getResources returned null or build returned null.
                        setStatus(PlaylistStatus.ERROR_EXPANDING);
                        broadcastError(null, playlistId);
                    }
                }
            } else if (ACTION_SAVE.equals(action)) {
                // The playlist saved is whatever currentPlaylist holds when this intent runs; a
                // null playlist or an empty name ends at ERROR_SAVING.
                setStatus(PlaylistStatus.SAVING);
                final String param1 = intent.getStringExtra(EXTRA_PARAM1);
                savePlaylist(currentPlaylist, param1);
            } else if (ACTION_CANCEL.equals(action)) {
                // Do nothing, cancel request handling is done in
                // onStartCommand().
            }
        }
    }

    /**
     * Runs on the main thread when the intent is delivered, before super queues it, so a cancel
     * acts while an earlier intent is still being handled instead of waiting its turn. It flags
     * the current store and expander, sets cancelled for the checks in onHandleIntent, and stops
     * the service.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null
                && ACTION_CANCEL.equals(intent.getAction())) {
            cancelled = true;
            if (playlistCache != null) {
                playlistCache.state = TaskState.CANCELLED;
            }
            if (playlistExpander != null) {
                playlistExpander.cancel();
            }
            stopSelf();
        }
        // The cancel intent is still handed to super, which queues it; its branch in
        // onHandleIntent does nothing.
        return super.onStartCommand(intent, flags, startId);
    }
}
