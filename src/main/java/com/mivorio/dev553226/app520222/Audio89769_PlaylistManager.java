/*
 * Runs playlist load, expand and save requests one at a time on the IntentService worker thread,
 * announces each outcome as a broadcast, and keeps the latest playlist in a static field shared by
 * all callers. onHandleIntent picks a branch by action. LOAD reads a cached file through
 * PlaylistCache and rejects it when it is too old. EXPAND rebuilds the shared playlist with
 * PlaylistBuilder from four string-array resources and can then save it, and SAVE writes the
 * shared playlist to a file. Every step records a PlaylistStatus in a volatile field and in
 * SharedPreferences, so other components can poll it through the static readers, while CANCEL
 * intents are handled on the main thread in onStartCommand.
 */
package com.mivorio.dev553226.app520222;

import android.app.IntentService;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.format.DateUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * IntentService passes queued intents to onHandleIntent one at a time on one worker thread, so
 * LOAD, EXPAND and SAVE never overlap within an instance. Only onStartCommand and onDestroy run
 * beside them, on the main thread.
 */
public class Audio89769_PlaylistManager extends IntentService {

    // ########## FIELDS / INSTANCE VARIABLES

    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
    /**
     * Replaced by each load and save. onStartCommand and onDestroy mark it cancelled from the main
     * thread while the worker may be using it, hence volatile.
     */
    private volatile PlaylistCache fileStore;
    /**
     * Assigned only by EXPAND and never cleared, so a later LOAD in the same instance still checks
     * this builder's cancelled flag.
     */
    private volatile PlaylistBuilder expander;
    /**
     * Set by a CANCEL intent in onStartCommand and read by onHandleIntent; nothing here resets it.
     */
    private volatile boolean cancelRequested;

    // ########## Static so it is shared between service instances and callers
    private static Playlist currentPlaylist;

    // ########## CONSTRUCTORS
    public Audio89769_PlaylistManager() {
        // IntentService uses this name for its worker thread.
        super("Audio89769_PlaylistManager");
    }

    static Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }

    /**
     * EXPAND takes whatever this holds as the playlist to expand, and SAVE writes whatever it
     * holds when the SAVE intent runs.
     */
    static void setCurrentPlaylist(Playlist playlist) {
        currentPlaylist = playlist;
    }

    // ########## STATUS HELPERS - status is persisted in SharedPreferences

    static PlaylistStatus readStatus(ContextWrapper context) {
        // Returns UNKNOWN when no status has been stored yet. The preferences name and the STATUS
        // key must match the ones setStatus writes. valueOf throws IllegalArgumentException for a
        // stored name that matches no PlaylistStatus constant, so renaming a constant affects
        // values already stored.
        PlaylistStatus result = PlaylistStatus.UNKNOWN;
        SharedPreferences prefs = context.getSharedPreferences(
                "com.mivorio.dev553226.app520222.Audio89769.PlaylistManager",
                Context.MODE_PRIVATE);
        if (prefs != null) {
            if (prefs.contains("STATUS")) {
                result = PlaylistStatus.valueOf(prefs.getString("STATUS", PlaylistStatus.UNKNOWN.name()));
            }
        }
        return result;
    }

    static boolean isExpanding(ContextWrapper context) {
        return readStatus(context) == PlaylistStatus.EXPANDING;
    }

    /**
     * True only between the start of a LOAD or EXPAND and its final status. For example, once
     * EXPANDING moves on to EXPANDED, this returns false.
     */
    static boolean isLoadingOrExpanding(ContextWrapper context) {
        PlaylistStatus status = readStatus(context);
        return status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING;
    }

    /**
     * SAVE sets SAVING before it calls savePlaylist, so this turns true as soon as a SAVE intent
     * starts.
     */
    static boolean isSavingOrExpanding(ContextWrapper context) {
        PlaylistStatus status = readStatus(context);
        return status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING;
    }

    // ########## PRIVATE METHODS
    private Playlist loadPlaylist(String filename, long maxAge) {
        // The playlist is read only when the load is neither cancelled nor finished and the file
        // is within maxAge. Otherwise this returns null and leaves the reason in status. A
        // cancelled load sets no status here, because onHandleIntent detects the cancel
        // afterwards.
        Playlist result = null;

        fileStore = new PlaylistCache();
        if (fileStore != null) {
            try {
                // now is taken before load, so the time spent loading does not add to the age.
                long now = System.currentTimeMillis();
                fileStore.load(this, filename);
                if (!fileStore.isCancelled() && !fileStore.isFinished()) {
                    // With the default maxAge of 86,400,000 ms (one day) and savedAt two days
                    // back, age is 172,800,000, which is over the limit, so status becomes STALE
                    // and null is returned. A savedAt later than now gives a negative age, which
                    // also counts as stale.
                    long age = now - fileStore.savedAt;
                    // A non-positive maxAge disables the staleness check
                    if (maxAge > 0 && (age < 0 || age > maxAge)) {
                        setStatus(PlaylistStatus.STALE);
                    } else {
                        result = fileStore.read(this);
                        setStatus(PlaylistStatus.FRESH);
                    }
                } else if (fileStore.isFinished()) {
                    // A load that reports finished here is recorded as ERROR_LOADING.
                    setStatus(PlaylistStatus.ERROR_LOADING);
                }
            } catch (FileNotFoundException ex) {
                setStatus(PlaylistStatus.NOT_FOUND);
            } catch (IOException ex) {
                ex.printStackTrace();
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }
        return result;
    }

    /**
     * Updates the field and the stored copy. commit() writes synchronously on the worker thread,
     * so the stored STATUS has been written by the time this returns. broadcastError and the
     * NOT_LOADED broadcast read the field, so a new status must be set before they are sent.
     */
    private void setStatus(PlaylistStatus status) {
        this.status = status;
        SharedPreferences prefs = getSharedPreferences(
                "com.mivorio.dev553226.app520222.Audio89769.PlaylistManager",
                Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if (editor != null) {
                editor.putString("STATUS", status.name());
                editor.commit();
            }
        }
    }

    /**
     * Sends the ERROR action with the current status as the STATUS extra. The filename and
     * playlist id extras are added only when non-null, so receivers must cope with either one
     * being absent.
     */
    private void broadcastError(String filename, String playlistId) {
        Intent intent = new Intent();
        intent.setAction("com.mivorio.dev553226.app520222.Audio89769.PlaylistManager.broadcast.ERROR");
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
     * A null playlist, or a null or empty filename, goes straight to ERROR_SAVING. On success the
     * status becomes SAVED and PLAYLIST_SAVED is broadcast with the filename, and the return skips
     * the error path below. An IOException falls through to ERROR_SAVING and an ERROR broadcast
     * that carries the filename.
     */
    private void savePlaylist(Playlist playlistToSave, String filename) {
        if (playlistToSave != null && filename != null && !"".equals(filename)) {
            // SAVING must be set before the write starts, because onDestroy leaves fileStore alone
            // while status is SAVING, so a write in progress is not cancelled.
            setStatus(PlaylistStatus.SAVING);
            fileStore = new PlaylistCache(playlistToSave);
            if (fileStore == null) {
                return;
            }
            try {
                fileStore.save(this, filename);
                setStatus(PlaylistStatus.SAVED);
                Intent intent = new Intent();
                intent.setAction("com.mivorio.dev553226.app520222.Audio89769.PlaylistManager.broadcast.PLAYLIST_SAVED");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILENAME", filename);
                sendBroadcast(intent);
                return;
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        setStatus(PlaylistStatus.ERROR_SAVING);
        broadcastError(filename, null);
    }

    // ########## SERVICE LIFE CYCLE METHODS

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Runs on the main thread ahead of the intent queue, so a CANCEL reaches the running work at
     * once instead of waiting behind it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            if ("com.mivorio.dev553226.app520222.Audio89769.PlaylistManager.action.CANCEL".equals(action)) {
                cancelRequested = true;
                if (fileStore != null) {
                    fileStore.state = TaskState.CANCELLED;
                }
                if (expander != null) {
                    expander.cancel();
                }
                // Stops the service even with intents still queued. onDestroy then makes its own
                // cancel pass.
                stopSelf();
            }
        }


        // The super call still queues every intent, including CANCEL. onHandleIntent has no branch
        // for CANCEL, so it does nothing there.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Runs on the main thread and can overlap work on the worker thread.
     */
    @Override
    public void onDestroy() {
        // Cancel any file operation in progress, except for saving.
        if (status != PlaylistStatus.SAVING) {
            // Only a store that is still loading or saving is marked. A store that has finished
            // keeps its state.
            if (fileStore != null && (fileStore.isLoading() || fileStore.isSaving())) {
                fileStore.state = TaskState.CANCELLED;
            }
        }
        if (expander != null) {
            // Only a builder that is still running or pending is cancelled.
            if (expander.isRunning() || expander.isPending()) {
                expander.cancel();
            }
        }
        super.onDestroy();
    }

    // ########## SERVICE THREAD METHODS
    @Override
    protected void onHandleIntent(Intent intent) {
        // An intent with no action, or with any action other than LOAD, EXPAND or SAVE, does
        // nothing. Each branch sets a starting status first, so the static readers report the work
        // while it runs.
        String action, filename, playlistId;
        int filesResId, titlesResId, descriptionsResId, trackTypesResId;
        long maxAge;
        Playlist playlist = null;
        boolean saveAfterExpand;

        if (intent != null) {
            action = intent.getAction();
            if ("com.mivorio.dev553226.app520222.Audio89769.PlaylistManager.action.LOAD".equals(action)) {
                setStatus(PlaylistStatus.LOADING);
                filename = intent.getStringExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILENAME");
                // maxAge defaults to one day (86,400,000 ms) when the extra is absent.
                maxAge = intent.getLongExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.MAX_AGE_MILLISECS", DateUtils.DAY_IN_MILLIS);
                if (filename != null && !"".equals(filename)) {
                    playlist = loadPlaylist(filename, maxAge);
                    // Cancellation is checked before the result, so a playlist read just before a
                    // CANCEL is dropped and CANCELLED_LOADING is reported. expander is checked as
                    // well, since a builder left over from an earlier EXPAND may have been
                    // cancelled.
                    if (cancelRequested ||
                            ((fileStore != null) && (fileStore.isCancelled())) ||
                            (expander != null && expander.isCancelled())) {
                        setStatus(PlaylistStatus.CANCELLED_LOADING);
                        broadcastError(filename, null);
                    } else if (playlist != null) {
                        if (playlist != null) {
                            Intent intentBroadcast = new Intent();
                            intentBroadcast.setAction("com.mivorio.dev553226.app520222.Audio89769.PlaylistManager.broadcast.PLAYLIST_LOADED");
                            intentBroadcast.addCategory(Intent.CATEGORY_DEFAULT);
                            // The shared playlist is replaced before the broadcast, so a receiver
                            // that calls getCurrentPlaylist gets the loaded one.
                            currentPlaylist = playlist;
                            intentBroadcast.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILENAME", filename);
                            sendBroadcast(intentBroadcast);
                        }
                    } else {
                        Intent intentBroadcast = new Intent();
                        intentBroadcast.setAction("com.mivorio.dev553226.app520222.Audio89769.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
                        intentBroadcast.addCategory(Intent.CATEGORY_DEFAULT);
                        // STATUS carries whatever loadPlaylist left, for example STALE for an old
                        // file or NOT_FOUND for a missing one, so receivers can tell why nothing
                        // loaded.
                        intentBroadcast.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.STATUS", status.name());
                        intentBroadcast.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILENAME", filename);
                        sendBroadcast(intentBroadcast);
                    }
                } else {
                    // A null or empty filename is reported as ERROR_LOADING without touching the
                    // cache.
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(filename, null);
                }
            } else if ("com.mivorio.dev553226.app520222.Audio89769.PlaylistManager.action.EXPAND".equals(action)) {
                setStatus(PlaylistStatus.EXPANDING);
                // Work on a snapshot of the shared playlist
                Playlist original = currentPlaylist;
                if (original != null) {
                    // The id is kept for the error broadcasts below, which are sent even when no
                    // playlist gets built.
                    playlistId = original.getId();
                    // Each resource id defaults to 0 when its extra is absent, and all four are
                    // read before any check is made.
                    filesResId = intent.getIntExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILES_RES_ID", 0);
                    titlesResId = intent.getIntExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.TITLES_RES_ID", 0);
                    descriptionsResId = intent.getIntExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
                    trackTypesResId = intent.getIntExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
                    filename = intent.getStringExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILENAME");

                    // An empty filename turns saving off whatever the SAVE_AFTER_EXPANDING extra
                    // says. That extra itself defaults to false.
                    if (!"".equals(filename)) {
                        saveAfterExpand = intent.getBooleanExtra(
                                "com.mivorio.dev553226.app520222.PlaylistManager.extra.SAVE_AFTER_EXPANDING",
                                false);
                    } else {
                        saveAfterExpand = false;
                    }

                    // A CANCEL received earlier stops the work here, before any resource is read,
                    // and the return skips the result handling below.
                    if (cancelRequested) {
                        playlist = null;
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, original.getId());
                        return;
                    } else {
                        if (original != null) {
                            Resources res = getResources();
                            if (res != null) {
                                // The builder is stored in the field before build runs, so
                                // onStartCommand and onDestroy can cancel it mid-build.
                                expander = new PlaylistBuilder(original.getId(), original.getName());
                                if (expander != null) {
                                    // Title, summary, link and image are copied from the original
                                    // playlist. Only the items come from the four resource arrays.
                                    String[] expandedFiles = res.getStringArray(filesResId);
                                    String[] expandedTitles = res.getStringArray(titlesResId);
                                    String[] expandedDescriptions = res.getStringArray(descriptionsResId);
                                    String[] expandedTrackTypes = res.getStringArray(trackTypesResId);
                                    playlist = expander
                                            .withTitle(original.getTitle())
                                            .withSummary(original.getSummary())
                                            .withLink(original.getLink())
                                            .withImage(original.getImage())
                                            .withItems(expandedFiles, expandedTitles, expandedDescriptions, expandedTrackTypes)
                                            .build();
                                }
                            }
                        }
                    }

                    // A cancelled builder overrides any playlist it returned: the result is
                    // dropped and CANCELLED_EXPANDING is reported with the original id.
                    if (expander != null && expander.isCancelled()) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, playlistId);
                    } else if (playlist != null) {
                        setStatus(PlaylistStatus.EXPANDED);
                        if (playlist != null) {
                            Intent intentBroadcast = new Intent();
                            intentBroadcast.setAction("com.mivorio.dev553226.app520222.Audio89769.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
                            intentBroadcast.addCategory(Intent.CATEGORY_DEFAULT);
                            // The shared playlist is replaced before broadcasting, so receivers
                            // read the expanded version.
                            currentPlaylist = playlist;
                            intentBroadcast.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.PLAYLIST_ID", playlist.getId());
                            sendBroadcast(intentBroadcast);
                        }


                        // The save runs after the EXPANDED broadcast and then moves status through
                        // SAVING to SAVED or ERROR_SAVING.
                        if (saveAfterExpand) {
                            savePlaylist(playlist, filename);
                        }
                    } else {
                        setStatus(PlaylistStatus.ERROR_EXPANDING);
                        broadcastError(null, playlistId);
                    }
                } else {
                    // There was no shared playlist to expand, so the error broadcast carries
                    // neither a filename nor an id.
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, null);
                }
            } else if ("com.mivorio.dev553226.app520222.Audio89769.PlaylistManager.action.SAVE".equals(action)) {
                // savePlaylist judges the shared playlist and the FILENAME extra as they are when
                // this runs. A null shared playlist ends in ERROR_SAVING.
                setStatus(PlaylistStatus.SAVING);
                savePlaylist(currentPlaylist, intent.getStringExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILENAME"));
            }
        }
    }

}
