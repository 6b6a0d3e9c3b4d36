/*
 * Runs playlist load, expand and save requests one at a time on the IntentService worker thread
 * and reports each outcome as a broadcast. A LOAD reads a saved playlist through PlaylistStore and
 * checks its age; a fresh one becomes the process-wide currentPlaylist. An EXPAND builds a larger
 * playlist from currentPlaylist plus four string-array resources and may save it, and a SAVE
 * writes currentPlaylist to a file, so both need a playlist already set by LOAD, EXPAND or
 * setCurrentPlaylist. Each step records a PlaylistStatus in a field and in shared preferences,
 * where the static getStatus helpers read it. A CANCEL is acted on in onStartCommand by flagging
 * the running store and expander while the worker is still busy.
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
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class Audio89753_PlaylistManager extends IntentService {

    /**
     * Prefix for every extra key and for the shared-preferences file that holds the status.
     */
    static final String PKG_PARENT = "com.mivorio.dev553226.app520222";
    static final String TAG = "Audio89753_PlaylistManager";

    // Intent actions
    private static final String ACTION_PREFIX = "com.mivorio.dev553226.app520222.Audio89753.PlaylistManager.action.";
    private static final String BROADCAST_PREFIX = "com.mivorio.dev553226.app520222.Audio89753.PlaylistManager.broadcast.";

    /**
     * Each action is ACTION_PREFIX plus a verb, and onHandleIntent compares the whole string, so
     * callers must send these constants and not the bare verb.
     */
    static final String
            ACTION_LOAD = ACTION_PREFIX + "LOAD",
            ACTION_EXPAND = ACTION_PREFIX + "EXPAND",
            ACTION_SAVE = ACTION_PREFIX + "SAVE",
            ACTION_CANCEL = ACTION_PREFIX + "CANCEL";
    /**
     * Replies to callers, all with CATEGORY_DEFAULT; LOADED and SAVED carry EXTRA_FILENAME,
     * EXPANDED carries EXTRA_PLAYLIST_ID, and NOT_LOADED and ERROR also carry EXTRA_STATUS.
     */
    static final String
            BROADCAST_PLAYLIST_LOADED = BROADCAST_PREFIX + "PLAYLIST_LOADED",
            BROADCAST_PLAYLIST_NOT_LOADED = BROADCAST_PREFIX + "PLAYLIST_NOT_LOADED",
            BROADCAST_PLAYLIST_EXPANDED = BROADCAST_PREFIX + "PLAYLIST_EXPANDED",
            BROADCAST_PLAYLIST_SAVED = BROADCAST_PREFIX + "PLAYLIST_SAVED",
            BROADCAST_ERROR = BROADCAST_PREFIX + "ERROR";

    // Intent extra params
    static final String EXTRA_FILENAME = PKG_PARENT + ".PlaylistManager.extra.FILENAME";
    /**
     * Resource ids of the four string arrays EXPAND reads; a missing extra yields 0, which
     * Resources.getStringArray rejects with Resources.NotFoundException.
     */
    static final String EXTRA_FILES_RES_ID = PKG_PARENT + ".PlaylistManager.extra.FILES_RES_ID";
    static final String EXTRA_TITLES_RES_ID = PKG_PARENT + ".PlaylistManager.extra.TITLES_RES_ID";
    static final String EXTRA_DESCRIPTIONS_RES_ID = PKG_PARENT + ".PlaylistManager.extra.DESCRIPTIONS_RES_ID";
    static final String EXTRA_TRACK_TYPES_RES_ID = PKG_PARENT + ".PlaylistManager.extra.TRACK_TYPES_RES_ID";
    /**
     * Maximum playlist age for LOAD in milliseconds; 0 or less accepts a saved playlist of any
     * age.
     */
    static final String EXTRA_MAX_AGE_MILLISECS = PKG_PARENT + ".PlaylistManager.extra.MAX_AGE_MILLISECS";
    static final String EXTRA_STATUS = PKG_PARENT + ".PlaylistManager.extra.STATUS";
    /**
     * Honoured only by EXPAND, and only when EXTRA_FILENAME is not the empty string.
     */
    static final String EXTRA_SAVE_AFTER_EXPANDING = PKG_PARENT + ".PlaylistManager.extra.SAVE_AFTER_EXPANDING";
    static final String EXTRA_PLAYLIST_ID = PKG_PARENT + ".PlaylistManager.extra.PLAYLIST_ID";

    /**
     * Task of the latest load or save, replaced by each loadPlaylist and savePlaylist call;
     * onStartCommand and onDestroy read it from the main thread to cancel it, so it is volatile.
     */
    private volatile PlaylistStore store;
    /**
     * Created per EXPAND and kept after it ends, so the cancel check of a later LOAD still
     * consults it.
     */
    private volatile PlaylistExpander expander;
    /**
     * Set only by a CANCEL in onStartCommand and never cleared, so afterwards every LOAD with a
     * filename and every EXPAND with a current playlist on this instance ends as cancelled.
     */
    private volatile boolean cancelled;
    /**
     * Last value passed to setStatus; broadcastError and the NOT_LOADED broadcast report it, so
     * setStatus has to run before them.
     */
    private volatile PlaylistStatus status;

    /**
     * Shared by every instance in the process: LOAD and EXPAND replace it, EXPAND and SAVE read
     * it, and other classes reach it through the two accessors below.
     */
    private static Playlist currentPlaylist = null; // static but not "current" outside this process...

    static Playlist getCurrentPlaylist() { return currentPlaylist; }

    static void setCurrentPlaylist(Playlist playlist) {
        Audio89753_PlaylistManager.currentPlaylist = playlist;
    }

    public Audio89753_PlaylistManager() {
        // The name labels the worker thread; status starts as UNKNOWN only in memory, so the
        // stored preference keeps its last value.
        super("Audio89753_PlaylistManager");
        status = PlaylistStatus.UNKNOWN;
    }

    /**
     * Attempts to load a serialized Playlist instance from the app's private storage
     * using the criteria passed in.
     *
     * @param filename
     * @param maxAgeMillis
     * @return loaded Playlist or null if not found, stale or error
     */
    private Playlist loadPlaylist(String filename, long maxAgeMillis) {
        // The result stays null unless the file loads and is fresh. When the store reports
        // cancelled, no status is set here, so it remains LOADING; a failure sets ERROR_LOADING.
        Playlist result = null;
        store = new PlaylistStore();
        if (store != null) {
            try {
                // now is taken before load, so the time spent reading the file does not count
                // toward the age.
                long now = System.currentTimeMillis();
                store.load(this, filename);
                if (!store.isCancelled() && !store.hasFailed()) {
                    long age = now - store.timestamp;
                    // Example: with maxAgeMillis 86400000 and a timestamp 3600000 ms before now,
                    // age is 3600000 and the result is FRESH; a timestamp later than now gives a
                    // negative age and counts as STALE.
                    if (maxAgeMillis <= 0 || (age >= 0 && age <= maxAgeMillis)) {
                        result = store.getPlaylist(this);
                        setStatus(PlaylistStatus.FRESH);
                    } else {
                        setStatus(PlaylistStatus.STALE);
                    }
                } else if (!store.isCancelled()) {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                }
            } catch (FileNotFoundException e) {
                // FileNotFoundException is a subclass of IOException and must stay caught first,
                // or this branch becomes unreachable and will not compile.
                setStatus(PlaylistStatus.NOT_FOUND);
            } catch (IOException e) {
                e.printStackTrace();
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }
        return result;
    }

    /**
     * Returns UNKNOWN when no entry exists; a stored text that is not a PlaylistStatus name makes
     * valueOf throw IllegalArgumentException. The value outlives the service, so it shows the last
     * committed step, not necessarily one still running.
     */
    static PlaylistStatus getStatus(ContextWrapper ctx) {
        PlaylistStatus result = PlaylistStatus.UNKNOWN;
        // This file name must match the one setStatus writes, or the status is never found.
        SharedPreferences prefs = ctx.getSharedPreferences(PKG_PARENT + ".Audio89753.PlaylistManager", MODE_PRIVATE);
        if (prefs != null && prefs.contains("STATUS")) {
            String status = prefs.getString("STATUS", PlaylistStatus.UNKNOWN.name());
            result = PlaylistStatus.valueOf(status);
        }
        return result;
    }

    /**
     * Lets other components see whether a load or expand was last recorded; SAVING and every
     * finished, failed or cancelled state give false.
     */
    static boolean isLoadingOrExpanding(ContextWrapper ctx) {
        PlaylistStatus status = getStatus(ctx);
        return (status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING);
    }

    static boolean isSavingOrExpanding(ContextWrapper ctx) {
        PlaylistStatus status = getStatus(ctx);
        return (status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING);
    }

    static boolean isExpanding(ContextWrapper ctx) {
        PlaylistStatus status = getStatus(ctx);
        return (status == PlaylistStatus.EXPANDING);
    }

    /**
     * Attempts to save a given Playlist to the app's private storage
     * using the filename passed in.
     *
     * @param playlist
     * @param filename
     */
    private void savePlaylist(Playlist playlist, String filename) {

        // A null playlist or a null or empty filename is refused before any store is created, so
        // store still points at the previous task.
        if (playlist == null || filename == null || "".equals(filename)) {

            setStatus(PlaylistStatus.ERROR_SAVING);
            broadcastError(filename, null);

        } else {

            // SAVING is committed before store is replaced, so onDestroy, which skips cancelling
            // while SAVING, leaves this save alone.
            setStatus(PlaylistStatus.SAVING);
            store = new PlaylistStore(playlist);
            if (store != null) {
                try {
                    // Any IOException from the write, FileNotFoundException included, lands in the
                    // catch below as ERROR_SAVING.
                    store.save(this, filename);

                    // SAVED is committed before the broadcast so a receiver calling getStatus
                    // reads it.
                    setStatus(PlaylistStatus.SAVED);

                    // send playlist_saved broadcast
                    Intent bcast = new Intent();
                    bcast.setAction(BROADCAST_PLAYLIST_SAVED);
                    bcast.addCategory(Intent.CATEGORY_DEFAULT);
                    bcast.putExtra(EXTRA_FILENAME, filename);
                    sendBroadcast(bcast);

                } catch (IOException e) {
                    e.printStackTrace();

                    setStatus(PlaylistStatus.ERROR_SAVING);
                    broadcastError(filename, null);
                }
            }
        }
    }

    /**
     * Persists a given status to shared prefs so it can be read with getStatus().
     *
     * @param status
     */
    private void setStatus(PlaylistStatus status) {

        // writing to both member var and preferences...
        this.status = status;

        // commit() writes synchronously on the calling thread, so a getStatus right after returns
        // the new value.
        SharedPreferences prefs = getSharedPreferences(PKG_PARENT + ".Audio89753.PlaylistManager", MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if (editor != null) {
                editor.putString("STATUS", status.name());
                editor.commit();
            }
        }
    }

    private void broadcastError(String filename, String playlistId) {

        // send error broadcast
        Intent bcast = new Intent();
        bcast.setAction(BROADCAST_ERROR);
        bcast.addCategory(Intent.CATEGORY_DEFAULT);
        // Reports the status field as it stands, so callers set ERROR_ or CANCELLED_ status first;
        // filename and playlistId are added only when non-null.
        bcast.putExtra(EXTRA_STATUS, status.name());
        if (filename != null)
            bcast.putExtra(EXTRA_FILENAME, filename);
        if (playlistId != null)
            bcast.putExtra(EXTRA_PLAYLIST_ID, playlistId);
        sendBroadcast(bcast);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // cancel any unfinished load or expansion
        if (status != PlaylistStatus.SAVING && store != null
                && (store.isPending() || store.isRunning())) {
            // A store is left unmarked while status is SAVING, so only a load that is still
            // pending or running gets cancelled here.
            store.state = TaskState.CANCELLED;
        }
        if (expander != null && (expander.isPending() || expander.isRunning())) {
            expander.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        if (intent != null) {
            final String action = intent.getAction();
            // Requests are handled one at a time on the worker thread, so a LOAD never overlaps an
            // EXPAND or SAVE of this instance.
            if (ACTION_LOAD.equals(action)) {

                // LOADING is committed first so isLoadingOrExpanding reports true for the whole
                // request.
                setStatus(PlaylistStatus.LOADING);

                final String filename = intent.getStringExtra(EXTRA_FILENAME);
                final long maxAgeMillis = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, 86400000L); // default 24 hrs

                if (filename == null || "".equals(filename)) {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(filename, null);
                } else {
                    // attempt to load a saved Playlist and store result
                    Playlist loadedPlaylist = loadPlaylist(filename, maxAgeMillis);

                    // stop if cancel was requested!
                    if (!cancelled
                            && (store == null || !store.isCancelled())
                            && (expander == null || !expander.isCancelled())) {

                        // Reached only when neither the flag, the store nor the expander shows a
                        // cancel.
                        if (loadedPlaylist != null) {

                            // send broadcast and set playlist as current one
                            if (loadedPlaylist != null) {
                                Intent bcast = new Intent();
                                bcast.setAction(BROADCAST_PLAYLIST_LOADED);
                                bcast.addCategory(Intent.CATEGORY_DEFAULT);
                                // Assigned before sending so a receiver calling getCurrentPlaylist
                                // gets this playlist; status stays FRESH.
                                Audio89753_PlaylistManager.currentPlaylist = loadedPlaylist;
                                bcast.putExtra(EXTRA_FILENAME, filename);
                                sendBroadcast(bcast);
                            }
                        } else {

                            // send not-loaded broadcast with the current status
                            Intent bcast = new Intent();
                            bcast.setAction(BROADCAST_PLAYLIST_NOT_LOADED);
                            bcast.addCategory(Intent.CATEGORY_DEFAULT);
                            // The status here is NOT_FOUND, STALE or ERROR_LOADING.
                            bcast.putExtra(EXTRA_STATUS, status.name());
                            bcast.putExtra(EXTRA_FILENAME, filename);
                            sendBroadcast(bcast);
                        }
                    } else {
                        // The cancel checks run after loadPlaylist returns, so even a fully loaded
                        // playlist is dropped here and currentPlaylist stays unchanged.
                        setStatus(PlaylistStatus.CANCELLED_LOADING);
                        broadcastError(filename, null);
                    }
                }

            } else if (ACTION_EXPAND.equals(action)) {

                // EXPANDING is committed first so isExpanding and isLoadingOrExpanding report true
                // during the work.
                setStatus(PlaylistStatus.EXPANDING);

                // assume currentPlaylist is the one being expanded
                final Playlist original = Audio89753_PlaylistManager.currentPlaylist;
                Playlist uploaded = null;

                if (original != null) {

                    final String playlistId = original.getId();

                    // Example: a request lacking EXTRA_FILES_RES_ID gives filesResId 0, and the
                    // later getStringArray call throws instead of expanding.
                    final int filesResId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
                    final int titlesResId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
                    final int descsResId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
                    final int typesResId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
                    final String filename = intent.getStringExtra(EXTRA_FILENAME);
                    // A null filename passes the empty-string test, so with the flag true
                    // savePlaylist still runs and ends in ERROR_SAVING.
                    final boolean saveAfterExpanding
                            = !"".equals(filename)
                            && intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false);

                    // A CANCEL received before this point ends the request before any resource is
                    // read or expander created.
                    if (cancelled) {

                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, original.getId());
                        return;

                    } else if (original != null) {

                        // get string arrays from resources
                        Resources res = getResources();
                        if (res != null) {
                            // The new playlist keeps the original id and title; the chain copies
                            // tracks, image, description and options, then adds the four arrays in
                            // files, titles, descriptions, types order.
                            expander = new PlaylistExpander(original.getId(), original.getTitle());
                            String[] files = res.getStringArray(filesResId);
                            String[] titles = res.getStringArray(titlesResId);
                            String[] descs = res.getStringArray(descsResId);
                            String[] types = res.getStringArray(typesResId);
                            if (expander != null)
                                uploaded = expander
                                        .withTracks(original.getTracks())
                                        .withImage(original.getImage())
                                        .withDescription(original.getDescription())
                                        .withOptions(original.getOptions())
                                        .addTracks(files, titles, descs, types)
                                        .expand();
                        }
                    }

                    // Checked before the result, so a cancel during expansion wins even when a
                    // playlist came back.
                    if (expander != null && expander.isCancelled()) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, playlistId);
                    } else if (uploaded != null) {

                        setStatus(PlaylistStatus.EXPANDED);

                        // make uploaded playlist the current one
                        if (uploaded != null) {
                            Intent bcast = new Intent();
                            bcast.setAction(BROADCAST_PLAYLIST_EXPANDED);
                            bcast.addCategory(Intent.CATEGORY_DEFAULT);
                            // Replacing currentPlaylist before the broadcast means a later SAVE
                            // writes the expanded version.
                            Audio89753_PlaylistManager.currentPlaylist = uploaded;
                            bcast.putExtra(EXTRA_PLAYLIST_ID, uploaded.getId());
                            sendBroadcast(bcast);
                        }

                        // Saving moves status on from EXPANDED to SAVING and then SAVED or
                        // ERROR_SAVING, with its own broadcast after the EXPANDED one.
                        if (saveAfterExpanding) {
                            savePlaylist(uploaded, filename);
                        }
                    } else {
                        // A null result without a cancel counts as a failed expansion.
                        setStatus(PlaylistStatus.ERROR_EXPANDING);
                        broadcastError(null, playlistId);
                    }
                } else {

                    // Without a current playlist the error broadcast carries neither filename nor
                    // playlist id.
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, null);
                }
            } else if (ACTION_SAVE.equals(action)) {

                // SAVING is set here and again inside savePlaylist; a null currentPlaylist or
                // filename turns it into ERROR_SAVING.
                setStatus(PlaylistStatus.SAVING);

                // only saves the current playlist
                final Playlist playlist = Audio89753_PlaylistManager.currentPlaylist;
                final String filename = intent.getStringExtra(EXTRA_FILENAME);

                savePlaylist(playlist, filename);
            } else if (ACTION_CANCEL.equals(action)) {
                // cancelling is handled in onStartCommand
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on the main thread as each intent arrives, before it is queued, so a CANCEL reaches
        // the store and expander while the worker is still inside an earlier request.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_CANCEL.equals(action)) {
                cancelled = true;
                if (store != null)
                    store.state = TaskState.CANCELLED;
                if (expander != null)
                    expander.cancel();
                // Stopping the service leads to onDestroy, which again cancels any pending or
                // running store and expander.
                stopSelf();
            }
        }
        // The CANCEL intent is still queued here, and onHandleIntent does nothing with it.
        return super.onStartCommand(intent, flags, startId);
    }

}
