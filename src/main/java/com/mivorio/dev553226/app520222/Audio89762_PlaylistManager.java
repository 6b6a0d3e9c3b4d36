/*
 * Handles playlist load, expand and save requests one at a time on the IntentService worker
 * thread, picks the job from the intent's action, and announces each outcome with a broadcast. A
 * load reads a cached playlist and keeps it only if it is within a maximum age. An expand rebuilds
 * the current playlist with extra tracks from string-array resources and may save the result
 * afterwards; a save writes the current playlist to a named file. The resulting playlist lives in
 * a static field that other code reads and replaces through static accessors. Each status passed
 * to setStatus is also written to private shared preferences for the static query methods, and a
 * cancel intent is intercepted in onStartCommand on the main thread.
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

public class Audio89762_PlaylistManager extends IntentService {

    /**
     * Shared by every instance of this service and by callers of the static accessors; a fresh
     * load or a successful expand sets it, and expand and save read it.
     */
    private static Playlist currentPlaylist;
    /**
     * Cache task of the most recent load or save, stored in a field so onStartCommand and
     * onDestroy, on another thread, can mark it cancelled.
     */
    private volatile PlaylistCache storage;
    /**
     * Builder from the most recent expand, kept for cross-thread cancellation; it remains set
     * after that expand ends, so the load path's cancel check also consults it.
     */
    private volatile PlaylistBuilder expander;
    /**
     * Set only by a CANCEL intent in onStartCommand and read by the load and expand paths on the
     * worker thread.
     */
    private volatile boolean cancelled;
    /**
     * In-memory copy of the last status given to setStatus; broadcastError and the not-loaded
     * broadcast copy its name into their extras.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;

    public Audio89762_PlaylistManager() {
        super("Audio89762_PlaylistManager");
    }

    /**
     * Null until a fresh load, a successful expand or setCurrentPlaylist provides a playlist.
     */
    static Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }

    /**
     * Returns null unless a cached playlist loads and is fresh. The resulting status is left in
     * STALE, FRESH, NOT_FOUND or ERROR_LOADING; if the load ends cancelled, LOADING is left
     * unchanged.
     */
    private Playlist loadPlaylist(final String pFilename, final long pMaxAgeMillis) {
        Playlist playlist;

        playlist = null;
        // A new cache object per load is stored in the field before loading, so a cancel that
        // comes in meanwhile can reach it.
        storage = new PlaylistCache();
        if (storage != null) {
            try {
                final long nowTimeMillis;
                final long ageMillis;

                // The time is taken before loading, so the age is measured from the start of the
                // load.
                nowTimeMillis = System.currentTimeMillis();
                storage.load(Audio89762_PlaylistManager.this, pFilename);
                if (!storage.isCancelled()
                    && !storage.hasFailed()) {
                    // A cached playlist older than the maximum age (when one is given) is stale.
                    ageMillis = nowTimeMillis - storage.timestampMillis;
                    // Example: now 100000 and a saved timestamp of 40000 give an age of 60000;
                    // with a max age of 50000 that is stale and null is returned. A negative age,
                    // from a timestamp later than now, is also stale, and a max age of zero or
                    // less accepts any age.
                    if ((pMaxAgeMillis > 0)
                        && ((ageMillis < 0)
                            || (ageMillis > pMaxAgeMillis))) {
                        setStatus(PlaylistStatus.STALE);
                    }
                    else {
                        // Only a fresh cache is converted into a Playlist, with this service as
                        // the context.
                        playlist = storage.getPlaylist(Audio89762_PlaylistManager.this);
                        setStatus(PlaylistStatus.FRESH);
                    }
                }
                else if (storage.hasFailed()) {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                }
            }
            catch (final FileNotFoundException e_filenotfound) {
                // This handler precedes the IOException handler because FileNotFoundException is
                // its subclass, so a missing file yields NOT_FOUND instead of ERROR_LOADING.
                setStatus(PlaylistStatus.NOT_FOUND);
            }
            catch (final IOException e_ioexc) {
                e_ioexc.printStackTrace();
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }

        return playlist;
    }

//------------------------------------------------------------------------------

    static PlaylistStatus readStatus(final ContextWrapper pContext) {
        final SharedPreferences settings;
        final PlaylistStatus status;

        // Reads the status setStatus stored, through the caller's own context, so code outside the
        // service can check it; returns UNKNOWN when nothing was ever stored.
        status = PlaylistStatus.UNKNOWN;
        settings = pContext.getSharedPreferences("com.mivorio.dev553226.app520222.Audio89762.PlaylistManager", Context.MODE_PRIVATE);
        if ((settings != null)
            && settings.contains("STATUS")) {
            // The stored string is an enum constant name written by setStatus, mapped back to the
            // constant with valueOf.
            return PlaylistStatus.valueOf(settings.getString("STATUS", PlaylistStatus.UNKNOWN.name()));
        }
        return status;
    }

//------------------------------------------------------------------------------

    static void setCurrentPlaylist(final  Playlist pPlaylist) {
        // Lets other code replace the playlist that expand and save operate on.
        currentPlaylist = pPlaylist;
    }

//------------------------------------------------------------------------------

    private void savePlaylist(final Playlist pPlaylist, final String pFilename) {
        final Intent intent;

        // A null playlist or a null or empty filename fails immediately with ERROR_SAVING and an
        // error broadcast, which covers a SAVE sent before any playlist exists.
        if ((pPlaylist == null)
            || (pFilename == null)
            || ("".equals(pFilename))) {
            setStatus(PlaylistStatus.ERROR_SAVING);
            broadcastError(pFilename, null);
            return;
        }

        // SAVING is set before the cache is created, because onDestroy leaves the cache alone
        // while the status is SAVING.
        setStatus(PlaylistStatus.SAVING);
        // The new cache replaces any load cache that the field still held.
        storage = new PlaylistCache(pPlaylist);
        if (storage == null) {
            return;
        }

        try {
            storage.save(Audio89762_PlaylistManager.this, pFilename);
            // SAVED is stored before the success broadcast, so a receiver calling readStatus sees
            // it; the filename is the broadcast's only extra.
            setStatus(PlaylistStatus.SAVED);
            intent = new Intent();
            intent.setAction("com.mivorio.dev553226.app520222.Audio89762.PlaylistManager.broadcast.PLAYLIST_SAVED");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILENAME", pFilename);
            sendBroadcast(intent);
        }
        catch (final IOException e_ioexc) {
            // The status becomes ERROR_SAVING before broadcastError, which copies the current
            // status into its intent.
            e_ioexc.printStackTrace();
            setStatus(PlaylistStatus.ERROR_SAVING);
            broadcastError(pFilename, null);
        }
    }

//------------------------------------------------------------------------------

    private void setStatus(final PlaylistStatus pStatus) {
        final SharedPreferences settings;

        // The field is updated first because broadcastError reads it, so callers must set the
        // status before broadcasting.
        status = pStatus;
        // Uses the same preferences file name as readStatus, which is how the static queries see
        // this value.
        settings = getSharedPreferences("com.mivorio.dev553226.app520222.Audio89762.PlaylistManager", Context.MODE_PRIVATE);
        if (settings != null) {
            final SharedPreferences.Editor editor;

            editor = settings.edit();
            if (editor != null) {
                editor.putString("STATUS", pStatus.name());
                // commit writes synchronously on the calling thread, so the status is stored
                // before this method returns.
                editor.commit();
            }
        }
    }

//------------------------------------------------------------------------------

    private void broadcastError(final String pFilename, final String pPlaylistId) {
        final Intent intent;

        intent = new Intent();
        intent.setAction("com.mivorio.dev553226.app520222.Audio89762.PlaylistManager.broadcast.ERROR");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The status extra is always included, but the filename and playlist ID appear only when
        // non-null, so receivers must allow for their absence.
        intent.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.STATUS", status.name());
        if (pFilename != null) {
            intent.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILENAME", pFilename);
        }
        if (pPlaylistId != null) {
            intent.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.PLAYLIST_ID", pPlaylistId);
        }
        sendBroadcast(intent);
    }

//------------------------------------------------------------------------------

    static boolean isExpanding(final ContextWrapper pContext) {
        // This query and the next two read the persisted status rather than the field, so they
        // work from any context without a service instance.
        return readStatus(pContext) == PlaylistStatus.EXPANDING;
    }

//------------------------------------------------------------------------------

    static boolean isLoadingOrExpanding(final ContextWrapper pContext) {
        final PlaylistStatus status;

        status = readStatus(pContext);
        return (status == PlaylistStatus.LOADING)
                || (status == PlaylistStatus.EXPANDING);
    }

//------------------------------------------------------------------------------

    static boolean isSavingOrExpanding(final ContextWrapper pContext) {
        final PlaylistStatus status;

        status = readStatus(pContext);
        // The result depends only on the last stored status; a finished job leaves a final value
        // such as FRESH or SAVED, which returns false here.
        return (status == PlaylistStatus.SAVING)
                || (status == PlaylistStatus.EXPANDING);
    }

//------------------------------------------------------------------------------

    @Override public void onCreate() {
        super.onCreate();

    }

//------------------------------------------------------------------------------

    @Override public void onDestroy() {
        // A load or save cache still pending or running is marked cancelled by writing its state
        // field directly, except while the status is SAVING.
        if ((status != PlaylistStatus.SAVING)
            && (storage != null)
            && (storage.isPending()
                || storage.isRunning())) {
            storage.state = TaskState.CANCELLED;
        }

        // A builder still pending or running is stopped through its own cancel method.
        if ((expander != null)
            && (expander.isPending()
                || expander.isRunning())) {
            expander.cancel();
        }
        super.onDestroy();
    }

//------------------------------------------------------------------------------

    @Override protected void onHandleIntent(final Intent pIntent) {
    	String action;
    	
        // Runs on the IntentService worker thread one intent at a time, so load, expand and save
        // never overlap; a null intent is ignored.
        if (pIntent != null) {
        	
        	action = pIntent.getAction();
        	
        	if ("com.mivorio.dev553226.app520222.Audio89762.PlaylistManager.action.LOAD".equals(action)) {
        		final String filename;
                final long maxAge;
                Playlist playlist;
        		
        		// LOADING is stored before the filename is checked, so a load without a filename
        		// ends in ERROR_LOADING rather than keeping the old status.
        		setStatus(PlaylistStatus.LOADING);
        		filename = pIntent.getStringExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILENAME");
        		// The default max age of 86400000 ms equals 24 hours; an extra of zero or less
        		// disables the freshness check in loadPlaylist.
        		maxAge = pIntent.getLongExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.MAX_AGE_MILLISECS", 86400000);
        		if ((filename == null)
        			|| ("".equals(filename))) {
        			setStatus(PlaylistStatus.ERROR_LOADING);
        			broadcastError(filename, null);
        			return;
        		}

        		playlist = loadPlaylist(filename, maxAge);
        		// Cancellation overrides any result: even a fresh playlist is discarded if the
        		// cancel flag, the cache, or a builder left by an earlier expand reports
        		// cancelled.
        		if (cancelled
        			|| ((storage != null)
        				&& storage.isCancelled())
                    || ((expander != null)
                        && expander.isCancelled())) {
                    setStatus(PlaylistStatus.CANCELLED_LOADING);
                    broadcastError(filename, null);
                }
        		else if (playlist != null) {
        			if (playlist != null) {
                        final Intent intent;

        				intent = new Intent();
                        intent.setAction("com.mivorio.dev553226.app520222.Audio89762.PlaylistManager.broadcast.PLAYLIST_LOADED");
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        // Only a fresh, uncancelled load replaces the shared current playlist,
                        // right before the loaded broadcast is sent.
                        currentPlaylist = playlist;
                        intent.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILENAME", filename);
                        sendBroadcast(intent);
        			}
        		}
        		else {
                    final Intent intent;

        			intent = new Intent();
                    intent.setAction("com.mivorio.dev553226.app520222.Audio89762.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // The status extra carries what loadPlaylist left, such as STALE, NOT_FOUND or
                    // ERROR_LOADING, so receivers can tell why nothing loaded.
                    intent.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.STATUS", status.name());
                    intent.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILENAME", filename);
                    sendBroadcast(intent);
        		}
        	}
	        else if ("com.mivorio.dev553226.app520222.Audio89762.PlaylistManager.action.EXPAND".equals(action)) {
                final Playlist builtPlaylist;
                final Playlist playlist;
                final Resources res;
                final String boundId;

                setStatus(PlaylistStatus.EXPANDING);
                // Expansion uses the shared current playlist, so a load or setCurrentPlaylist must
                // come first; without one it fails with no filename or ID in the error broadcast.
                playlist = currentPlaylist;

                if (playlist == null) {
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, null);
                    return;
                }

                // The source ID is captured here so later error broadcasts can name it even when
                // no built playlist exists.
                boundId = playlist.getId();
                final int filesResId;
                final int titlesResId;
                final int descriptionsResId;
                final int trackTypesResId;
                final String autosaveFilename;
                final boolean autosave;

                // Each resource ID falls back to 0 when its extra is absent.
                filesResId = pIntent.getIntExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILES_RES_ID", 0);
                titlesResId = pIntent.getIntExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.TITLES_RES_ID", 0);
                descriptionsResId = pIntent.getIntExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
                trackTypesResId = pIntent.getIntExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
                // On this path the FILENAME extra names the autosave target.
                autosaveFilename = pIntent.getStringExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILENAME");
                // An empty name disables autosave, but a missing (null) name does not; if the
                // boolean extra is then true, savePlaylist reports ERROR_SAVING.
                if ("".equals(autosaveFilename)) {
                    autosave = false;
                }
                else {
                    autosave = pIntent.getBooleanExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false);
                }

                // A cancel that arrived before building ends the job here with CANCELLED_EXPANDING
                // and the source ID.
                if (cancelled) {
                    builtPlaylist = null;
                    setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                    broadcastError(null, playlist.getId());
                    return;
                }
                else if (playlist != null) {
                    res = getResources();
                    if (res != null) {
                        // The builder is stored in the field before the long build, so a cancel
                        // from onStartCommand can reach it.
                        expander = new PlaylistBuilder(playlist.getId(), playlist.getName());
                        if (expander != null) {
                            final String[] files;
                            final String[] titles;
                            final String[] descriptions;
                            final String[] trackTypes;

                            files = res.getStringArray(filesResId);
                            titles = res.getStringArray(titlesResId);
                            descriptions = res.getStringArray(descriptionsResId);
                            trackTypes = res.getStringArray(trackTypesResId);
                            // Starts from the existing tracks, copies the title, description and
                            // image, appends the tracks from the four resource arrays, and then
                            // builds; the ID and name come from the constructor.
                            builtPlaylist = expander.withTracks(playlist.getTracks())
                                    .with(playlist.getTitle())
                                    .with(playlist.getDescription())
                                    .with(playlist.getImage())
                                    .addTracks(files, titles, descriptions, trackTypes)
                                    .build();
                        }
                        else {
                            builtPlaylist = null;
                        }
                    }
                    else {
                        builtPlaylist = null;
                    }
                }
                else {
                    builtPlaylist = null;
                }

                // A cancelled builder takes precedence over any playlist it returned.
                if ((expander != null)
                    && expander.isCancelled()) {
                    setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                    broadcastError(null, boundId);
                }
                else if (builtPlaylist != null) {
                    // EXPANDED is stored and the built playlist becomes the current one before the
                    // broadcast goes out.
                    setStatus(PlaylistStatus.EXPANDED);
                    if (builtPlaylist != null) {
                        final Intent intent;

                        intent = new Intent();
                        intent.setAction("com.mivorio.dev553226.app520222.Audio89762.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        currentPlaylist = builtPlaylist;
                        intent.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.PLAYLIST_ID",
                                builtPlaylist.getId());
                        sendBroadcast(intent);
                    }

                    // Autosave runs after the expanded broadcast, so the stored status then moves
                    // to SAVING and ends at SAVED or ERROR_SAVING.
                    if (autosave) {
                        savePlaylist(builtPlaylist, autosaveFilename);
                    }
                }
                else {
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, boundId);
                }
            }
            else if ("com.mivorio.dev553226.app520222.Audio89762.PlaylistManager.action.SAVE".equals(action)) {
                final Playlist playlist;
                final String filename;

                // SAVING is stored immediately; savePlaylist either stores it again or replaces it
                // with ERROR_SAVING when there is no current playlist or no filename.
                setStatus(PlaylistStatus.SAVING);
                playlist = currentPlaylist;
                filename = pIntent.getStringExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILENAME");
                savePlaylist(playlist, filename);
            }
            else if ("com.mivorio.dev553226.app520222.Audio89762.PlaylistManager.action.CANCEL".equals(action)) {
                // Cancellation is handled in onStartCommand.
            }
	    }
    }

//------------------------------------------------------------------------------

    @Override
    public int onStartCommand(final Intent pIntent, final int pFlags, final int pStartId) {

        // Runs on the main thread as each intent arrives, before it is queued, so a CANCEL can
        // reach a job already running on the worker thread.
        if (pIntent != null) {
            final String action;

            action = pIntent.getAction();
            if ("com.mivorio.dev553226.app520222.Audio89762.PlaylistManager.action.CANCEL".equals(action)) {
                // The volatile flag and fields make these writes visible to the worker thread.
                cancelled = true;
                if (storage != null) {
                    storage.state = TaskState.CANCELLED;
                }

                if (expander != null) {
                    expander.cancel();
                }
                // stopSelf ends the service, which also triggers onDestroy; the CANCEL intent
                // still goes on to super below.
                stopSelf();
            }
        }

        return super.onStartCommand(pIntent, pFlags, pStartId);
    }
}
