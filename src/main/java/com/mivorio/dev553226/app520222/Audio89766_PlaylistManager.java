/*
 * Handles playlist loading, expansion and saving as an IntentService whose worker thread takes one
 * request at a time, and announces every result with a broadcast. A load reads a saved playlist
 * through PlaylistStore and keeps it only if its timestamp is within the caller's age limit. An
 * expand feeds the static current playlist and four string-array resources to PlaylistExpander,
 * optionally saving what it builds; a save writes the current playlist through a new
 * PlaylistStore. Loads and expands replace the static current playlist and expands and saves
 * consume it, so one must be in place before those run. Status is committed to private preferences
 * for polling, and cancel requests are intercepted in onStartCommand before queueing.
 */
package com.mivorio.dev553226.app520222;

import android.app.IntentService;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

public class Audio89766_PlaylistManager extends IntentService {

    /**
     * The action picks a branch in onHandleIntent; CANCEL is intercepted first in onStartCommand
     * so it can take effect during another request.
     */
    private static final String ACTION_LOAD = "com.mivorio.dev553226.app520222.Audio89766.PlaylistManager.action.LOAD";

    private static final String ACTION_EXPAND = "com.mivorio.dev553226.app520222.Audio89766.PlaylistManager.action.EXPAND";

    private static final String ACTION_SAVE = "com.mivorio.dev553226.app520222.Audio89766.PlaylistManager.action.SAVE";

    private static final String ACTION_CANCEL = "com.mivorio.dev553226.app520222.Audio89766.PlaylistManager.action.CANCEL";

    /**
     * No broadcast puts the playlist itself in an extra; LOADED sends the file name and EXPANDED
     * the id, and receivers fetch the object with getCurrentPlaylist.
     */
    public static final String BROADCAST_PLAYLIST_LOADED = "com.mivorio.dev553226.app520222.Audio89766.PlaylistManager.broadcast.PLAYLIST_LOADED";

    public static final String BROADCAST_PLAYLIST_NOT_LOADED = "com.mivorio.dev553226.app520222.Audio89766.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";

    public static final String BROADCAST_PLAYLIST_EXPANDED = "com.mivorio.dev553226.app520222.Audio89766.PlaylistManager.broadcast.PLAYLIST_EXPANDED";

    public static final String BROADCAST_PLAYLIST_SAVED = "com.mivorio.dev553226.app520222.Audio89766.PlaylistManager.broadcast.PLAYLIST_SAVED";

    public static final String BROADCAST_ERROR = "com.mivorio.dev553226.app520222.Audio89766.PlaylistManager.broadcast.ERROR";

    /**
     * The key names no class, unlike the actions; FILENAME serves as the source in LOAD and the
     * target in SAVE or after EXPAND, and is echoed back in broadcasts.
     */
    public static final String EXTRA_PARAM1 = "com.mivorio.dev553226.app520222.PlaylistManager.extra.FILENAME";

    /**
     * When absent the limit is 86400000 ms, which is one day; zero or a negative value disables
     * the age check.
     */
    public static final String EXTRA_PARAM2 = "com.mivorio.dev553226.app520222.PlaylistManager.extra.MAX_AGE_MILLISECS";

    public static final String EXTRA_PARAM3 = "com.mivorio.dev553226.app520222.PlaylistManager.extra.FILES_RES_ID";

    public static final String EXTRA_PARAM4 = "com.mivorio.dev553226.app520222.PlaylistManager.extra.TITLES_RES_ID";

    public static final String EXTRA_PARAM5 = "com.mivorio.dev553226.app520222.PlaylistManager.extra.DESCRIPTIONS_RES_ID";

    public static final String EXTRA_PARAM6 = "com.mivorio.dev553226.app520222.PlaylistManager.extra.TRACK_TYPES_RES_ID";

    public static final String EXTRA_PARAM7 = "com.mivorio.dev553226.app520222.PlaylistManager.extra.SAVE_AFTER_EXPANDING";

    /**
     * STATUS carries the status name at send time in ERROR and NOT_LOADED broadcasts; PLAYLIST_ID
     * carries a playlist id in ERROR and EXPANDED broadcasts.
     */
    public static final String EXTRA_RESULT1 = "com.mivorio.dev553226.app520222.PlaylistManager.extra.STATUS";

    public static final String EXTRA_RESULT2 = "com.mivorio.dev553226.app520222.PlaylistManager.extra.PLAYLIST_ID";

    /**
     * Mode 0 is MODE_PRIVATE; the STATUS entry is rewritten by every setStatus call and persists
     * after the service stops, so readStatus works from any context of the app.
     */
    private static final String SHARED_PREFS_NAME = "com.mivorio.dev553226.app520222.Audio89766.PlaylistManager";

    private static final String SHARED_PREFS_KEY_STATUS = "STATUS";

    /**
     * Volatile because the worker thread assigns these while the main thread's onStartCommand and
     * onDestroy may flag them; only the latest store or expander can be cancelled.
     */
    private volatile PlaylistStore playlistCache;

    private volatile PlaylistExpander playlistExpander;

    /**
     * Mirrors the committed preference; broadcastError and the NOT_LOADED broadcast read this
     * field.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;

    /**
     * A static field, so it is visible across service instances and to static callers; only a
     * successful load or expand, or setCurrentPlaylist, replaces it.
     */
    private static Playlist currentPlaylist;

    /**
     * Set only in onStartCommand and never reset here; after it is set, any LOAD or EXPAND still
     * handled by this instance ends as cancelled.
     */
    private volatile boolean cancelled;

    public Audio89766_PlaylistManager() {
        super("Audio89766_PlaylistManager");
    }

    static Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }

    /**
     * Yields a playlist only if the store neither cancelled nor failed and the age check passed;
     * otherwise null, with the reason in status. Example: with maxAgeMillis 3600000 and a
     * timestamp 1800000 ms old, cacheAge 1800000 is within the limit, so the playlist is converted
     * and status becomes FRESH.
     */
    private Playlist loadPlaylist(String playlistFileName, long maxAgeMillis) {
        Playlist playlist = null;
        playlistCache = new PlaylistStore();
        if (playlistCache != null) {
            try {
                // Sampled before load, so the age counts from the start of this call and excludes
                // the reading time.
                long currentTimeMillis = System.currentTimeMillis();
                // The FileNotFoundException handler must precede the IOException one, its
                // superclass, for a missing file to map to NOT_FOUND rather than ERROR_LOADING.
                playlistCache.load(this, playlistFileName);
                // A cancelled load that does not throw leaves the status at LOADING and returns
                // null; a failed one sets ERROR_LOADING.
                if (!playlistCache.isCancelled() && !playlistCache.isFailed()) {
                    // If the stored timestamp is ahead of the clock the age is negative and passes
                    // only when no limit applies.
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
     * Missing key gives UNKNOWN; a present value goes through valueOf, which needs an exact
     * constant name, as setStatus always writes.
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
     * Installs the playlist that later EXPAND and SAVE intents operate on, with no load required.
     */
    static void setCurrentPlaylist(Playlist playlist) {
        Audio89766_PlaylistManager.currentPlaylist = playlist;
    }

    /**
     * A null playlist or a null or empty name, or an IOException from save, ends at ERROR_SAVING
     * with an ERROR broadcast carrying any given name. Otherwise status becomes SAVED and a SAVED
     * broadcast carries the name. The new store replaces playlistCache, so cancels now target it.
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
        // Both rejected input and a failed write leave savedFile false, so a single block reports
        // either.
        if (!savedFile) {
            setStatus(PlaylistStatus.ERROR_SAVING);
            broadcastError(playlistFileName, null);
        }
    }

    /**
     * Updating the field first matters because the broadcasts that follow read it; commit writes
     * the preference synchronously on the worker thread.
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
     * Sends whatever status is current, so callers set the failure status immediately before; null
     * arguments are omitted as extras rather than sent.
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
     * The answer comes from the committed status, i.e. the last step reached; while an expand is
     * followed by a save these return true for SAVING, then false once SAVED is committed.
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
     * A store is skipped while status is SAVING so a save under way finishes; otherwise a pending
     * or running store is marked CANCELLED and a pending or running expander is cancelled.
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
     * Intents are served one by one in the order received, so an EXPAND queued after a LOAD sees
     * the playlist that LOAD set, if the load succeeded.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_LOAD.equals(action)) {
                // Committed before the file is read, so polling through isLoadingOrExpanding sees
                // the load throughout.
                setStatus(PlaylistStatus.LOADING);
                final String param1 = intent.getStringExtra(EXTRA_PARAM1);
                long maxAgeMillis = intent.getLongExtra(EXTRA_PARAM2,
                        86400000L);
                // An absent or empty name fails immediately with ERROR_LOADING; a null name is
                // omitted from the broadcast.
                if (param1 == null || "".equals(param1)) {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(param1, null);
                } else {
                    Playlist playlist = loadPlaylist(param1, maxAgeMillis);
                    // The cancel test runs ahead of the result check, so a playlist loaded just
                    // before a cancel is thrown away and currentPlaylist is unchanged; an expander
                    // cancelled during an earlier EXPAND also triggers it.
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
                            // Set ahead of the broadcast so receivers reading getCurrentPlaylist
                            // get this playlist; the intent itself holds only the file name.
                            currentPlaylist = playlist;
                            broadcastIntent.putExtra(EXTRA_PARAM1, param1);
                            sendBroadcast(broadcastIntent);
                        }
                    } else {
                        // Receivers learn the reason from STATUS, such as NOT_FOUND, STALE or
                        // ERROR_LOADING.
                        Intent broadcastIntent = new Intent();
                        broadcastIntent.setAction(BROADCAST_PLAYLIST_NOT_LOADED);
                        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        broadcastIntent.putExtra(EXTRA_RESULT1, status.name());
                        broadcastIntent.putExtra(EXTRA_PARAM1, param1);
                        sendBroadcast(broadcastIntent);
                    }
                }
            } else if (ACTION_EXPAND.equals(action)) {
                // The source is copied from currentPlaylist here; if none exists the expand fails
                // and the ERROR broadcast has no name or id.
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
                    // Requires the flag plus a FILENAME other than the empty string; an absent
                    // FILENAME is null, passes this test, and is then turned away by savePlaylist
                    // with ERROR_SAVING.
                    final boolean param7 = !"".equals(saveFileName)
                            && intent.getBooleanExtra(EXTRA_PARAM7, false);
                    Playlist playlist = null;
                    // A cancel that arrived earlier aborts before resources are touched; one that
                    // arrives during the build is seen through the expander's isCancelled below.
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
                                // Absent ID extras default to 0, which is not a valid resource ID,
                                // so getStringArray throws Resources.NotFoundException unless all
                                // four IDs are given.
                                String[] files = resources
                                        .getStringArray(param3);
                                String[] titles = resources
                                        .getStringArray(param4);
                                String[] descriptions = resources
                                        .getStringArray(param5);
                                String[] trackTypes = resources
                                        .getStringArray(param6);
                                // Seeds the builder with the source's tracks, title, repeat mode
                                // and shuffle mode, then calls addTracks with files, titles,
                                // descriptions and track types in that order; the source remains
                                // current until success below.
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
                    // Tested first, so a playlist finished after cancel() is discarded and the
                    // source stays current.
                    if (playlistExpander != null && playlistExpander.isCancelled()) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, playlistId);
                    } else if (playlist != null) {
                        // EXPANDED holds only until the optional save below sets SAVING and then
                        // SAVED or ERROR_SAVING.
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
                        // Reached when getResources returned null or build produced no playlist.
                        setStatus(PlaylistStatus.ERROR_EXPANDING);
                        broadcastError(null, playlistId);
                    }
                }
            } else if (ACTION_SAVE.equals(action)) {
                // Saves the playlist current when this intent runs; with no current playlist or an
                // empty name the result is ERROR_SAVING.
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
     * Called on the main thread before super queues the intent, so a cancel flags the running
     * store and expander immediately instead of after earlier intents finish; it also sets
     * cancelled and stops the service.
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
        // Cancel intents are still passed on and queued; their branch in onHandleIntent is empty.
        return super.onStartCommand(intent, flags, startId);
    }
}
