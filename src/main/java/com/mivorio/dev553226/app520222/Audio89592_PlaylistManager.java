/*
 * Handles playlist load, expand and save requests one at a time on an IntentService worker thread,
 * and reports each outcome as a broadcast. A load reads a stored playlist through PlaylistStore
 * and refuses one older than the allowed age. A playlist that passes is published as the static
 * current playlist. An expand rebuilds that playlist with tracks from four string-array resources
 * and may chain into a save, while a save writes the current playlist back. Each step records a
 * PlaylistStatus in a field and in a private SharedPreferences file that the static helpers read,
 * and cancel requests are caught on the main thread in onStartCommand.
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

public class Audio89592_PlaylistManager extends IntentService
{
    /**
     * ACTION_CANCEL is handled in onStartCommand; the other three actions are carried out in
     * onHandleIntent.
     */
    public static final String ACTION_LOAD = "com.mivorio.dev553226.app520222.Audio89592.PlaylistManager.action.LOAD";
    public static final String ACTION_EXPAND = "com.mivorio.dev553226.app520222.Audio89592.PlaylistManager.action.EXPAND";
    public static final String ACTION_SAVE = "com.mivorio.dev553226.app520222.Audio89592.PlaylistManager.action.SAVE";
    public static final String ACTION_CANCEL = "com.mivorio.dev553226.app520222.Audio89592.PlaylistManager.action.CANCEL";
    /**
     * The extra keys are the same strings as in Audio89591_PlaylistManager, so an intent's extras
     * read the same way in either class.
     */
    public static final String EXTRA_FILENAME = "com.mivorio.dev553226.app520222.PlaylistManager.extra.FILENAME";
    public static final String EXTRA_PLAYLIST_ID = "com.mivorio.dev553226.app520222.PlaylistManager.extra.PLAYLIST_ID";
    public static final String EXTRA_STATUS = "com.mivorio.dev553226.app520222.PlaylistManager.extra.STATUS";
    public static final String EXTRA_MAX_AGE_MILLISECS = "com.mivorio.dev553226.app520222.PlaylistManager.extra.MAX_AGE_MILLISECS";
    public static final String EXTRA_FILES_RES_ID = "com.mivorio.dev553226.app520222.PlaylistManager.extra.FILES_RES_ID";
    public static final String EXTRA_TITLES_RES_ID = "com.mivorio.dev553226.app520222.PlaylistManager.extra.TITLES_RES_ID";
    public static final String EXTRA_DESCRIPTIONS_RES_ID = "com.mivorio.dev553226.app520222.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
    public static final String EXTRA_TRACK_TYPES_RES_ID = "com.mivorio.dev553226.app520222.PlaylistManager.extra.TRACK_TYPES_RES_ID";
    public static final String EXTRA_SAVE_AFTER_EXPANDING = "com.mivorio.dev553226.app520222.PlaylistManager.extra.SAVE_AFTER_EXPANDING";

    /**
     * Names both the SharedPreferences file holding the persisted status and the prefix of every
     * broadcast action, keeping this class's status and broadcasts apart from
     * Audio89591_PlaylistManager's.
     */
    private static final String PLAYLIST_MANAGER_NAME = "com.mivorio.dev553226.app520222.Audio89592.PlaylistManager";
    public static final String BROADCAST_PLAYLIST_LOADED = PLAYLIST_MANAGER_NAME + ".broadcast.PLAYLIST_LOADED";
    public static final String BROADCAST_PLAYLIST_NOT_LOADED = PLAYLIST_MANAGER_NAME + ".broadcast.PLAYLIST_NOT_LOADED";
    public static final String BROADCAST_PLAYLIST_SAVED = PLAYLIST_MANAGER_NAME + ".broadcast.PLAYLIST_SAVED";
    public static final String BROADCAST_PLAYLIST_EXPANDED = PLAYLIST_MANAGER_NAME + ".broadcast.PLAYLIST_EXPANDED";
    public static final String BROADCAST_ERROR = PLAYLIST_MANAGER_NAME + ".broadcast.ERROR";

    /**
     * These are fields so onStartCommand and onDestroy, on the main thread, can cancel work
     * running on the worker thread; volatile makes those writes visible across threads.
     */
    private volatile PlaylistExpander expander;
    private volatile PlaylistStore playlistStore;

    /**
     * In-memory copy of the last status set, read by broadcastError and the not-loaded broadcast;
     * the persisted copy read by getStatus outlives this instance.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
    /**
     * Set by a cancel request and never cleared, so for the rest of this instance every load
     * reports CANCELLED_LOADING and every expand of an existing playlist reports
     * CANCELLED_EXPANDING.
     */
    private volatile boolean cancelled;
    /**
     * Static, so a playlist published by a load or expand outlives this instance and feeds later
     * expand and save requests; in this class it is written only from onHandleIntent.
     */
    private static Playlist currentPlaylist;

    static Playlist getCurrentPlaylist()
    {
        return currentPlaylist;
    }

    static void setCurrentPlaylist(Playlist playlist)
    {
        currentPlaylist = playlist;
    }

    /**
     * IntentService uses this name for its worker thread.
     */
    public Audio89592_PlaylistManager()
    {
        super("Audio89592_PlaylistManager");
    }


    @Override
    public void onCreate()
    {
        super.onCreate();
    }

    /**
     * Runs on the main thread as each start request arrives, so a cancel takes effect while an
     * earlier request is still inside onHandleIntent. The store is cancelled through its state
     * field and the expander through cancel(). The intent still reaches super, which queues it,
     * and onHandleIntent then ignores it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        if (intent != null)
            if (ACTION_CANCEL.equals(intent.getAction()))
            {
                cancelled = true;
                if (playlistStore != null) playlistStore.state = TaskState.CANCELLED;
                if (expander != null) expander.cancel();
                stopSelf();
            }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Runs on the worker thread, one intent at a time in arrival order, so requests sent as load,
     * expand, save see each other's results through currentPlaylist.
     */
    @Override
    protected void onHandleIntent(Intent intent)
    {
        if (intent != null)
        {
            final String action = intent.getAction();
            if (ACTION_LOAD.equals(action))
            {
                // Persisted first so isLoadingOrExpanding reports true during the read.
                setStatus(PlaylistStatus.LOADING);
                final String filename = intent.getStringExtra(EXTRA_FILENAME);
                // Defaults to 86400000 ms, one day; zero or less disables the age check in
                // loadPlaylist.
                final long validityPeriod = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, 86400000L);
                if (filename == null || "".equals(filename))
                {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(filename, null);
                }
                else
                {
                    Playlist playlist = loadPlaylist(filename, validityPeriod);
                    // Tested after the load returns, so a cancel during the read overrides
                    // whatever loadPlaylist decided.
                    if (cancelled || (playlistStore != null && playlistStore.isCancelled()) || (expander != null && expander.isCancelled()))
                    {
                        setStatus(PlaylistStatus.CANCELLED_LOADING);
                        broadcastError(filename, null);
                    }
                    else if (playlist == null)
                    {
                        final Intent result = new Intent();
                        result.setAction(BROADCAST_PLAYLIST_NOT_LOADED);
                        result.addCategory(Intent.CATEGORY_DEFAULT);
                        // The status tells receivers why nothing was loaded: STALE, NOT_FOUND,
                        // ERROR_LOADING, or still LOADING when the store reported itself cancelled.
                        result.putExtra(EXTRA_STATUS, status.name());
                        result.putExtra(EXTRA_FILENAME, filename);
                        sendBroadcast(result);
                    }
                    else
                    {
                        if (playlist != null)
                        {
                            final Intent result = new Intent();
                            result.setAction(BROADCAST_PLAYLIST_LOADED);
                            result.addCategory(Intent.CATEGORY_DEFAULT);
                            // Published before the broadcast, so a receiver calling
                            // getCurrentPlaylist sees the new playlist; the status stays as
                            // loadPlaylist left it.
                            setCurrentPlaylist(playlist);result.putExtra(EXTRA_FILENAME, filename);
                            sendBroadcast(result);
                        }
                    }
                }
            }
            else if (ACTION_EXPAND.equals(action))
            {
                // Persisted first, so isExpanding and both combined checks report true for the
                // whole step.
                setStatus(PlaylistStatus.EXPANDING);
                boolean saveAfterExpanding = false;
                Playlist expandedPlaylist = null;
                // Expansion starts from what a load or earlier expand last published; with none,
                // the error broadcast carries neither filename nor id.
                Playlist playlist = getCurrentPlaylist();
                String playlistId = null;
                if (playlist == null)
                {
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, null);
                }
                else
                {
                    playlistId = playlist.getId();

                    // An absent id extra reads as 0, which no resource has, so getStringArray
                    // below throws Resources.NotFoundException; all four ids must be supplied.
                    final int filesResId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
                    final int titlesResId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
                    final int descriptionsResId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
                    final int trackTypesResId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
                    final String filename = intent.getStringExtra(EXTRA_FILENAME);
                    // A null filename passes the empty-string test, so with the flag set
                    // savePlaylist runs and reports ERROR_SAVING, while an empty filename skips
                    // the save.
                    saveAfterExpanding = !"".equals(filename) && intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false);

                    // Expand the playlist with the tracks listed in the resource arrays
                    if (cancelled)
                    {
                        // A cancel received before this point ends the request before any resource
                        // is read.
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, playlist.getId());
                        return;
                    }
                    else if (playlist != null)
                    {
                        final Resources res = getResources();
                        if (res != null)
                        {
                            // Stored in the field before building so a cancel from onStartCommand
                            // or onDestroy can reach it mid-build.
                            expander = new PlaylistExpander(playlist.getId(), playlist.getTitle());
                            if (expander != null)
                            {
                                final String[] files = res.getStringArray(filesResId);
                                final String[] titles = res.getStringArray(titlesResId);
                                final String[] descriptions = res.getStringArray(descriptionsResId);
                                final String[] trackTypes = res.getStringArray(trackTypesResId);

                                // Copies description, existing tracks, image and creation time
                                // from the current playlist, then appends the tracks given by the
                                // four arrays, passed as parallel arguments; id and title come
                                // from the constructor.
                                expandedPlaylist = expander
                                        .setDescription(playlist.getDescription())
                                        .setTracks(playlist.getTracks())
                                        .setImage(playlist.getImage())
                                        .setCreationTime(playlist.getCreationTime())
                                        .addTracks(files, titles, descriptions, trackTypes)
                                        .build();
                            }
                        }
                    }

                    // Cancellation is checked before the null result, so a cancelled build reports
                    // CANCELLED_EXPANDING whatever it returned, and a cancel flagged after a full
                    // build still discards the result.
                    if (expander != null && expander.isCancelled())
                    {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, playlistId);
                    }
                    else if (expandedPlaylist == null)
                    {
                        setStatus(PlaylistStatus.ERROR_EXPANDING);
                        broadcastError(null, playlistId);
                    }
                    else
                    {
                        setStatus(PlaylistStatus.EXPANDED);
                        if (expandedPlaylist != null)
                        {
                            final Intent result = new Intent();
                            result.setAction(BROADCAST_PLAYLIST_EXPANDED);
                            result.addCategory(Intent.CATEGORY_DEFAULT);
                            // Replaces the loaded playlist before the broadcast, so later expand
                            // and save requests use the expanded one.
                            setCurrentPlaylist(expandedPlaylist);
                            result.putExtra(EXTRA_PLAYLIST_ID, expandedPlaylist.getId());
                            sendBroadcast(result);
                        }

                        playlist = expandedPlaylist;

                        // The save moves the status from EXPANDED to SAVING, then SAVED or
                        // ERROR_SAVING, with its own broadcast following the expanded one.
                        if (saveAfterExpanding)
                        {
                            savePlaylist(playlist, filename);
                        }
                    }
                }
            }
            else if (ACTION_SAVE.equals(action))
            {
                setStatus(PlaylistStatus.SAVING);
                // Saves whatever playlist is current; with none published, savePlaylist reports
                // ERROR_SAVING.
                Playlist playlist = getCurrentPlaylist();
                final String filename = intent.getStringExtra(EXTRA_FILENAME);
                savePlaylist(playlist, filename);
            }
            else if (ACTION_CANCEL.equals(action))
            {
                // Nothing to do
            }
        }
    }

    /**
     * Shared by ACTION_SAVE and save-after-expand. A null playlist or a null or empty filename
     * fails before any store exists; otherwise the result is SAVED with a filename broadcast, or
     * ERROR_SAVING through broadcastError on IOException.
     */
    private void savePlaylist(Playlist playlist, String filename)
    {
        if (playlist == null || filename == null || "".equals(filename))
        {
            setStatus(PlaylistStatus.ERROR_SAVING);
            broadcastError(filename, null);
        }
        else
        {
            setStatus(PlaylistStatus.SAVING);
            // Putting the store in the field lets onDestroy see it, and since status is SAVING
            // during the write, onDestroy does not cancel it.
            playlistStore = new PlaylistStore(playlist);
            if (playlistStore == null) return;

            try
            {
                playlistStore.save(this, filename);
                setStatus(PlaylistStatus.SAVED);
                final Intent result = new Intent();
                result.setAction(BROADCAST_PLAYLIST_SAVED);
                result.addCategory(Intent.CATEGORY_DEFAULT);
                result.putExtra(EXTRA_FILENAME, filename);
                sendBroadcast(result);
            }
            catch (IOException e)
            {
                e.printStackTrace();
                setStatus(PlaylistStatus.ERROR_SAVING);
                broadcastError(filename, null);
            }
        }


    }

    /**
     * Returns the stored playlist only when the store neither failed nor was cancelled and its
     * timestamp is within maxAge; any other outcome returns null and sets a status naming why.
     * Example with maxAge 86400000: a timestamp 90000000 ms old exceeds the limit, giving STALE
     * and null; a timestamp later than now gives a negative age, also STALE.
     */
    private Playlist loadPlaylist(String playlistFilename, long maxAge)
    {
        Playlist playlist = null;
        // A new store per load; the field lets onStartCommand and onDestroy cancel it mid-read.
        playlistStore = new PlaylistStore();

        if (playlistStore == null) return null;

        try
        {
            // Taken before the read, so age counts from when loading began.
            final long now = System.currentTimeMillis();

            playlistStore.load(this, playlistFilename);
            if (playlistStore.isCancelled() || playlistStore.hasFailed())
            {
                playlist = null;
                if (playlistStore.hasFailed())
                {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                }
            }
            else
            {
                playlist = null;
                final long age = now - playlistStore.timestamp;
                if (maxAge > 0 && (age < 0 || age > maxAge) )
                {
                    playlist = null;
                    setStatus(PlaylistStatus.STALE);
                }
                else
                {
                    playlist = playlistStore.getPlaylist(this);

                    setStatus(PlaylistStatus.FRESH);
                }
            }
        }
        catch (FileNotFoundException e)
        {
            // Must precede the IOException catch since FileNotFoundException is its subclass; a
            // missing file is reported as NOT_FOUND rather than as an error.
            playlist = null;
            setStatus(PlaylistStatus.NOT_FOUND);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            playlist = null;
            setStatus(PlaylistStatus.ERROR_LOADING);
        }
        return playlist;
    }

    /**
     * Reads the persisted status, so any component with a ContextWrapper can query it without the
     * service running. It gives UNKNOWN when nothing is stored and otherwise the last status
     * written, even after the service stops. A stored string that is not a PlaylistStatus constant
     * makes valueOf throw IllegalArgumentException.
     */
    static PlaylistStatus getStatus(ContextWrapper context)
    {
        PlaylistStatus status = PlaylistStatus.UNKNOWN;
        final SharedPreferences prefs = context.getSharedPreferences( PLAYLIST_MANAGER_NAME, Context.MODE_PRIVATE );
        if (prefs != null)
            if (prefs.contains("STATUS"))
            {
                status = PlaylistStatus.valueOf(prefs.getString("STATUS", PlaylistStatus.UNKNOWN.name()));
            }
        return status;
    }

    /**
     * The field is updated first, so broadcasts report the new status even if the preferences
     * cannot be opened. The name is then persisted with commit, which writes synchronously, so a
     * later getStatus sees it.
     */
    private void setStatus(PlaylistStatus status)
    {
        this.status = status;
        final SharedPreferences prefs = getSharedPreferences( PLAYLIST_MANAGER_NAME, Context.MODE_PRIVATE );
        if (prefs == null) return;
        final SharedPreferences.Editor e = prefs.edit();
        if (e == null) return;
        e.putString("STATUS", status.name());
        e.commit();
    }

    /**
     * A load's store that is pending or running is marked cancelled, but while status is SAVING it
     * is left alone so the write can finish. A pending or running expander is always cancelled.
     */
    @Override
    public void onDestroy()
    {
        if (status !=  PlaylistStatus.SAVING)
        {
            if (playlistStore != null)
            {
                if (playlistStore.isPending() || playlistStore.isRunning())
                {
                    playlistStore.state = TaskState.CANCELLED;
                }
            }
        }

        if (expander != null)
        {
            if (expander.isPending() || expander.isRunning())
                expander.cancel();
        }
        super.onDestroy();
    }

    /**
     * The status name tells receivers which step failed and how, such as CANCELLED_LOADING or
     * ERROR_SAVING; filename and playlist id are added only when non-null.
     */
    private void broadcastError(String filename, String playlistId)
    {
        final Intent result = new Intent();
        result.setAction(BROADCAST_ERROR);
        result.addCategory(Intent.CATEGORY_DEFAULT);
        result.putExtra(EXTRA_STATUS, status.name());
        if (filename != null)
            result.putExtra(EXTRA_FILENAME, filename);
        if (playlistId != null)
            result.putExtra(EXTRA_PLAYLIST_ID, playlistId);
        sendBroadcast(result);
    }

    /**
     * Uses the persisted value, not the field, so it answers from any context whether or not the
     * service is alive.
     */
    static boolean isExpanding(ContextWrapper context)
    {
        return getStatus(context) ==  PlaylistStatus.EXPANDING;
    }

    static boolean isLoadingOrExpanding(ContextWrapper context)
    {
        final PlaylistStatus status = getStatus(context);
        return (status ==  PlaylistStatus.LOADING || status ==  PlaylistStatus.EXPANDING);
    }

    /**
     * Covers both halves of an expand-then-save request, apart from the brief EXPANDED interval
     * between them.
     */
    static boolean isSavingOrExpanding(ContextWrapper context)
    {
        final PlaylistStatus status = getStatus(context);
        return (status ==  PlaylistStatus.SAVING || status ==  PlaylistStatus.EXPANDING);
    }
}
