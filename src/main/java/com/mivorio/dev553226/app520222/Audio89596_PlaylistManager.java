/*
 * Handles playlist load, expand and save requests serially on the IntentService worker thread,
 * picking the work by intent action and announcing each outcome with a broadcast under this
 * class's own action prefix. LOAD goes through loadPlaylist and SAVE through savePlaylist. EXPAND
 * adds tracks from string-array resources to the current playlist and can then save the result.
 * The static currentPlaylist carries playlists between requests: successful loads and expands
 * store into it before broadcasting, and expands and saves read it. Status changes all go through
 * writeStatus, which updates a field and a private preferences entry together so static helpers
 * can check progress. CANCEL is handled in onStartCommand on the main thread so it can interrupt
 * the request being processed.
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

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class Audio89596_PlaylistManager extends IntentService {

    /**
     * Private SharedPreferences file name; its only key, "STATUS", is written by writeStatus and
     * read by readStatus, so both must use this constant.
     */
    private static final String PLAYLIST_MANAGER_PREFS = "com.mivorio.dev553226.app520222.Audio89596.PlaylistManager";

    /**
     * Shared across service instances and with callers through the static accessors below; when it
     * is null, EXPAND and SAVE end with an error broadcast.
     */
    private static Playlist currentPlaylist;


    /**
     * Last status written by this instance, starting at UNKNOWN. The persisted value can differ,
     * because it survives the instance. broadcastError and onDestroy use this field.
     */
    private volatile PlaylistStatus status;
    /**
     * Volatile because the worker thread assigns these while onStartCommand and onDestroy, on the
     * main thread, read them and cancel them.
     */
    private volatile PlaylistStore playlistStore;
    private volatile PlaylistExpander playlistExpander;
    /**
     * Only a CANCEL intent sets this, and nothing here resets it, so it holds for as long as this
     * instance lives.
     */
    private volatile boolean cancelled;

    static Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }

    static void setCurrentPlaylist(Playlist playlist) {
        currentPlaylist = playlist;
    }

    public Audio89596_PlaylistManager() {
        super("Audio89596_PlaylistManager");
        status = PlaylistStatus.UNKNOWN;
    }

    /**
     * Gives code outside the service the persisted status, or UNKNOWN if none was ever stored.
     * valueOf throws IllegalArgumentException when the stored text matches no PlaylistStatus
     * constant.
     */
    static PlaylistStatus readStatus(ContextWrapper context) {
        PlaylistStatus result = PlaylistStatus.UNKNOWN;

        SharedPreferences prefs = context.getSharedPreferences(
                Audio89596_PlaylistManager.PLAYLIST_MANAGER_PREFS,
                Context.MODE_PRIVATE);

        if (prefs != null && prefs.contains("STATUS")) {
            String statusStr = prefs.getString("STATUS", PlaylistStatus.UNKNOWN.name());
            result = PlaylistStatus.valueOf(statusStr);
        }

        return result;
    }

    /**
     * The field is updated before the preferences. commit writes synchronously, so readStatus sees
     * the new value once this returns; the result of commit is ignored.
     */
    private void writeStatus(PlaylistStatus newStatus) {
        status = newStatus;

        SharedPreferences prefs = getSharedPreferences(
                Audio89596_PlaylistManager.PLAYLIST_MANAGER_PREFS,
                Context.MODE_PRIVATE);

        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();

            if (editor != null) {
                editor.putString("STATUS", newStatus.name());
                editor.commit();
            }
        }
    }
    /**
     * Uses the status field for the STATUS extra, so the error status must be written before this
     * is called. FILENAME and PLAYLIST_ID are included only when they are non-null.
     */
    private void broadcastError(String filename, String playlist) {
        Intent broadcast = new Intent();
        broadcast.setAction("com.mivorio.dev553226.app520222.Audio89596.PlaylistManager.broadcast.ERROR");
        broadcast.addCategory(Intent.CATEGORY_DEFAULT);
        broadcast.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.STATUS", status.name());
        if (filename != null) {
            broadcast.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILENAME", filename);
        }
        if (playlist != null) {
            broadcast.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.PLAYLIST_ID", playlist);
        }
        sendBroadcast(broadcast);


    }

    /**
     * These helpers re-read the preferences on every call and match against fixed states, so their
     * answers can change between calls while work is in progress.
     */
    static boolean isExpanding(ContextWrapper context) {
        return readStatus(context) == PlaylistStatus.EXPANDING;
    }

    static boolean isLoadingOrExpanding(ContextWrapper context) {
        PlaylistStatus status = readStatus(context);
        return status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING;
    }

    static boolean isSavingOrExpanding(ContextWrapper context) {
        PlaylistStatus status = readStatus(context);
        return status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Runs on the main thread as soon as the intent arrives, before it is queued. A CANCEL handled
     * in onHandleIntent would wait behind the running job. Marking the store cancelled and
     * cancelling the expander lets that job stop.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null) {
            final String action = intent.getAction();
            if ("com.mivorio.dev553226.app520222.Audio89596.PlaylistManager.action.CANCEL".equals(action)) {
                cancelled = true;
                if (playlistStore != null) {
                    playlistStore.state = TaskState.CANCELLED;
                }
                if (playlistExpander != null) {
                    playlistExpander.cancel();
                }
                // stopSelf triggers onDestroy. The CANCEL intent is still handed to super, so it
                // is queued and later ignored by onHandleIntent.
                stopSelf();
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // A store is cancelled only when the status is not SAVING, so a save already under way
        // finishes; a running or pending expander is always cancelled.
        if (status != PlaylistStatus.SAVING) {
            if (playlistStore != null) {
                if (playlistStore.isRunning() || playlistStore.isPending()) {
                    playlistStore.state = TaskState.CANCELLED;
                }
            }
        }
        if (playlistExpander != null) {
            if (playlistExpander.isRunning() || playlistExpander.isPending()) {
                playlistExpander.cancel();
            }
        }
        super.onDestroy();
    }

    /**
     * This method is invoked on the worker thread with a request to process.
     * Only one Intent is processed at a time, but the processing happens on a
     * worker thread that runs independently from other application logic.
     * So, if this code takes a long time, it will hold up other requests to
     * the same IntentService, but it will not hold up anything else.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if ("com.mivorio.dev553226.app520222.Audio89596.PlaylistManager.action.LOAD".equals(action)) {
                writeStatus(PlaylistStatus.LOADING);
                final String filename = intent.getStringExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILENAME");
                // Without the extra, the maximum age is 86400000 ms, which is 24 hours.
                final long maxAge =
                        intent.getLongExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.MAX_AGE_MILLISECS",
                                86400000l /* 24 hours */);
                // A missing or empty filename is rejected with ERROR_LOADING before any store is
                // made.
                if (filename == null || "".equals(filename)) {
                    writeStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(filename, null);
                } else {
                    final Playlist playlist = loadPlaylist(filename, maxAge);
                    // Checked after loading finishes. Any cancel, whether by flag, store or
                    // expander, discards the loaded playlist and broadcasts CANCELLED_LOADING.
                    if (cancelled || (playlistStore != null && playlistStore.isCancelled())
                            || (playlistExpander != null && playlistExpander.isCancelled())) {
                        writeStatus(PlaylistStatus.CANCELLED_LOADING);
                        broadcastError(filename, null);
                    } else {
                        if (playlist != null) {
                            if (playlist != null) {
                                Intent broadcast = new Intent();
                                broadcast.setAction("com.mivorio.dev553226.app520222.Audio89596.PlaylistManager.broadcast.PLAYLIST_LOADED");
                                broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                                // Stored before sending, so a receiver reading getCurrentPlaylist
                                // gets this playlist.
                                currentPlaylist = playlist;
                                broadcast.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILENAME", filename);
                                sendBroadcast(broadcast);
                            }
                        } else {
                            Intent broadcast = new Intent();
                            broadcast.setAction("com.mivorio.dev553226.app520222.Audio89596.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
                            broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                            // The status extra holds what loadPlaylist recorded, for example
                            // STALE, NOT_FOUND or ERROR_LOADING, explaining the missing playlist.
                            broadcast.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.STATUS", status.name());
                            broadcast.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILENAME", filename);
                            sendBroadcast(broadcast);
                        }
                    }
                }
            } else if ("com.mivorio.dev553226.app520222.Audio89596.PlaylistManager.action.EXPAND".equals(action)) {
                writeStatus(PlaylistStatus.EXPANDING);
                final Playlist playlist = currentPlaylist;
                if (playlist != null) {
                    final String playlistId = playlist.getId();
                    // Every id defaults to 0 and must refer to a string-array resource;
                    // getStringArray throws Resources.NotFoundException for an id that does not
                    // resolve, including 0.
                    final int filesResId =
                            intent.getIntExtra(
                                    "com.mivorio.dev553226.app520222.PlaylistManager.extra.FILES_RES_ID", 0);
                    final int titlesResId =
                            intent.getIntExtra(
                                    "com.mivorio.dev553226.app520222.PlaylistManager.extra.TITLES_RES_ID", 0);
                    final int descriptionsResId =
                            intent.getIntExtra(
                                    "com.mivorio.dev553226.app520222.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
                    final int trackTypesResId =
                            intent.getIntExtra(
                                    "com.mivorio.dev553226.app520222.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
                    final String filename =
                            intent.getStringExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILENAME");
                    // Saving is disabled only by an empty filename. A null filename with the flag
                    // true goes on to savePlaylist and ends in ERROR_SAVING.
                    final boolean saveAfterExpanding =
                            !"".equals(filename) &&
                                    intent.getBooleanExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false);
                    final Playlist expandedPlaylist;
                    // If a cancel came in before the build starts, the request ends here with
                    // CANCELLED_EXPANDING.
                    if (cancelled) {
                        writeStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, playlist.getId());
                        expandedPlaylist = null;
                        return;
                    } else if (playlist == null) {
                        expandedPlaylist = null;
                    } else {
                        final Resources resources = getResources();
                        if (resources == null) {
                            expandedPlaylist = null;
                        } else {
                            // Assigned to the field before building so that a cancel from the main
                            // thread can reach it during the build. The copy keeps the playlist's
                            // id, name, description, artist, artwork and tracks, then appends
                            // tracks made from the four arrays.
                            playlistExpander = new PlaylistExpander(playlist.getId(), playlist.getName());
                            if (playlistExpander == null) {
                                expandedPlaylist = null;
                            } else {
                                String[] files = resources.getStringArray(filesResId);
                                String[] titles = resources.getStringArray(titlesResId);
                                String[] descriptions = resources.getStringArray(descriptionsResId);
                                String[] trackTypes = resources.getStringArray(trackTypesResId);
                                expandedPlaylist =
                                        playlistExpander
                                                .setDescription(playlist.getDescription())
                                                .setArtist(playlist.getArtist())
                                                .setArtwork(playlist.getArtwork())
                                                .setTracks(playlist.getTracks())
                                                .addTracks(files, titles, descriptions, trackTypes).build();
                            }
                        }
                    }
                    // A cancelled expander is reported as CANCELLED_EXPANDING even when build
                    // returned null, because this test comes before the null check.
                    if (playlistExpander != null && playlistExpander.isCancelled()) {
                        writeStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, playlistId);
                    } else if (expandedPlaylist == null) {
                        writeStatus(PlaylistStatus.ERROR_EXPANDING);
                        broadcastError(null, playlistId);
                    } else {
                        writeStatus(PlaylistStatus.EXPANDED);
                        if (expandedPlaylist != null) {
                            Intent broadcast = new Intent();
                            broadcast.setAction("com.mivorio.dev553226.app520222.Audio89596.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
                            broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                            // Swapped in before the broadcast, so later SAVE and EXPAND requests
                            // use the expanded playlist.
                            currentPlaylist = expandedPlaylist;
                            broadcast.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.PLAYLIST_ID", expandedPlaylist.getId());
                            sendBroadcast(broadcast);
                        }
                        // Runs after the EXPANDED broadcast; the status then goes to SAVING, then
                        // to SAVED or ERROR_SAVING.
                        if (saveAfterExpanding) {
                            savePlaylist(expandedPlaylist, filename);
                        }
                    }
                } else {
                    // No current playlist exists, so the error is sent with neither filename nor
                    // id.
                    writeStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, null);
                }
            } else if ("com.mivorio.dev553226.app520222.Audio89596.PlaylistManager.action.SAVE".equals(action)) {
                writeStatus(PlaylistStatus.SAVING);
                // Takes currentPlaylist as it stands when this intent is processed; savePlaylist
                // rejects a null playlist or an empty filename.
                final Playlist playlist = currentPlaylist;
                final String filename =
                        intent.getStringExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILENAME");
                savePlaylist(playlist, filename);
            } else if ("com.mivorio.dev553226.app520222.Audio89596.PlaylistManager.action.CANCEL".equals(action)) {
                // cancellation is handled in onStartCommand
            }
        }
    }

    /**
     * Returns the stored playlist only if it is within maxAge, else null, with the status
     * recording why. The store is put in the field before load so that a CANCEL can flag it
     * mid-load.
     */
    private Playlist loadPlaylist(String filename, long maxAge) {
        Playlist result = null;

        playlistStore = new PlaylistStore();

        if (playlistStore != null) {

            try {
                // The time is taken before load, so loading time is not added to the age.
                long currentTimestamp = System.currentTimeMillis();

                playlistStore.load(this, filename);

                if (!playlistStore.isCancelled() && !playlistStore.isFailed()) {
                    long age = currentTimestamp - playlistStore.timestamp;
                    // The check applies only when maxAge is positive. For example, with maxAge
                    // 3600000 and a timestamp 7200000 ms before now, the age is 7200000, which is
                    // more than 3600000, so the playlist is STALE and null is returned; a future
                    // timestamp gives a negative age and is stale too.
                    if (maxAge > 0 && (age < 0 || age > maxAge)) {
                        writeStatus(PlaylistStatus.STALE);
                    } else {
                        result = playlistStore.getPlaylist(this);
                        writeStatus(PlaylistStatus.FRESH);
                    }
                } else if (playlistStore.isFailed()) {
                    writeStatus(PlaylistStatus.ERROR_LOADING);
                }
            } catch (FileNotFoundException e) {
                writeStatus(PlaylistStatus.NOT_FOUND);
            } catch (IOException e) {
                e.printStackTrace();
                writeStatus(PlaylistStatus.ERROR_LOADING);
            }
        }

        return result;
    }

    /**
     * A null playlist or a null or empty filename gives ERROR_SAVING. Otherwise a successful save
     * sets SAVED and broadcasts PLAYLIST_SAVED with the filename, and an IOException sets
     * ERROR_SAVING and broadcasts an error.
     */
    private void savePlaylist(Playlist playlist, String filename) {
        if (playlist == null || filename == null || "".equals(filename)) {
            writeStatus(PlaylistStatus.ERROR_SAVING);
            broadcastError(filename, null);
        } else {
            writeStatus(PlaylistStatus.SAVING);
            // The new store replaces the field. Because SAVING was written just above, onDestroy
            // will not cancel this store.
            playlistStore = new PlaylistStore(playlist);
            if (playlistStore == null) {

            } else {

                try {
                    playlistStore.save(this, filename);

                    writeStatus(PlaylistStatus.SAVED);

                    Intent broadcast = new Intent();
                    broadcast.setAction("com.mivorio.dev553226.app520222.Audio89596.PlaylistManager.broadcast.PLAYLIST_SAVED");
                    broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                    broadcast.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILENAME", filename);
                    sendBroadcast(broadcast);
                } catch (IOException e) {
                    e.printStackTrace();
                    writeStatus(PlaylistStatus.ERROR_SAVING);
                    broadcastError(filename, null);
                }
            }
        }
    }
}
