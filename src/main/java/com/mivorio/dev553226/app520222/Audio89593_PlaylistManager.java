/*
 * Runs playlist load, expand and save requests one at a time on the IntentService worker thread.
 * Each step's PlaylistStatus is stored in a private SharedPreferences file, and each result is
 * reported by broadcast. LOAD reads a cached playlist through PlaylistCache and rejects it when it
 * is older than a maximum age. EXPAND builds a new playlist with PlaylistBuilder from the static
 * current playlist plus four string-array resources, and can save the result; SAVE writes the
 * current playlist through PlaylistCache. CANCEL is acted on in onStartCommand, outside the queue,
 * by setting a volatile flag and cancelling whichever cache or builder is in use, while the static
 * helpers let other components read the stored status and current playlist.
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
public class Audio89593_PlaylistManager extends IntentService {
    // Name of shared preference file
    private static final String PLAYLIST_MGR_PREF =
            "com.mivorio.dev553226.app520222.Audio89593.PlaylistManager";
    /**
     * Key under which writeStatus stores the enum constant's name; readStatus parses it back with
     * valueOf.
     */
    private static final String PREF_STATUS = "STATUS";

    /**
     * Actions routed by onHandleIntent; CANCEL is also intercepted in onStartCommand before it is
     * queued.
     */
    public static final String ACTION_LOAD =
            "com.mivorio.dev553226.app520222.Audio89593.PlaylistManager.action.LOAD";
    public static final String ACTION_SAVE =
            "com.mivorio.dev553226.app520222.Audio89593.PlaylistManager.action.SAVE";
    public static final String ACTION_EXPAND =
            "com.mivorio.dev553226.app520222.Audio89593.PlaylistManager.action.EXPAND";
    public static final String ACTION_CANCEL =
            "com.mivorio.dev553226.app520222.Audio89593.PlaylistManager.action.CANCEL";

    /**
     * FILENAME names the cache file for LOAD and SAVE and the optional save target for EXPAND;
     * these extra keys are used both in requests and in outgoing broadcasts.
     */
    public static final String EXTRA_FILENAME =
            "com.mivorio.dev553226.app520222.PlaylistManager.extra.FILENAME";
    /**
     * Maximum cache age in milliseconds for LOAD; when absent it defaults to 86400000 (24 hours),
     * and a value of 0 or less turns the age check off.
     */
    public static final String EXTRA_MAX_AGE = 
            "com.mivorio.dev553226.app520222.PlaylistManager.extra.MAX_AGE_MILLISECS";
    /**
     * Sent with NOT_LOADED and ERROR broadcasts as the name of the status last written by
     * writeStatus.
     */
    public static final String EXTRA_STATUS =
            "com.mivorio.dev553226.app520222.PlaylistManager.extra.STATUS";

    public static final String EXTRA_PLAYLIST_ID = 
            "com.mivorio.dev553226.app520222.PlaylistManager.extra.PLAYLIST_ID";
    /**
     * Resource ids of the string arrays that EXPAND hands to PlaylistBuilder.addTracks; each reads
     * as 0 when its extra is absent.
     */
    public static final String EXTRA_FILES_RES_ID =
            "com.mivorio.dev553226.app520222.PlaylistManager.extra.FILES_RES_ID";
    public static final String EXTRA_TITLES_RES_ID =
            "com.mivorio.dev553226.app520222.PlaylistManager.extra.TITLES_RES_ID";
    public static final String EXTRA_DESCRIPTIONS_RES_ID =
            "com.mivorio.dev553226.app520222.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
    public static final String EXTRA_TRACK_TYPES_RES_ID =
            "com.mivorio.dev553226.app520222.PlaylistManager.extra.TRACK_TYPES_RES_ID";
    public static final String EXTRA_SAVE_AFTER_EXPANDING =
            "com.mivorio.dev553226.app520222.PlaylistManager.extra.SAVE_AFTER_EXPANDING";
    /**
     * All result broadcasts carry CATEGORY_DEFAULT; LOADED and SAVED add the filename, EXPANDED
     * the playlist id, NOT_LOADED the status and filename.
     */
    public static final String BROADCAST_PLAYLIST_LOADED =
            "com.mivorio.dev553226.app520222.Audio89593.PlaylistManager.broadcast.PLAYLIST_LOADED";
    public static final String BROADCAST_PLAYLIST_NOT_LOADED =
            "com.mivorio.dev553226.app520222.Audio89593.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
    public static final String BROADCAST_PLAYLIST_SAVED =
            "com.mivorio.dev553226.app520222.Audio89593.PlaylistManager.broadcast.PLAYLIST_SAVED";
    public static final String BROADCAST_PLAYLIST_EXPANDED =
            "com.mivorio.dev553226.app520222.Audio89593.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
    public static final String BROADCAST_ERROR =
            "com.mivorio.dev553226.app520222.Audio89593.PlaylistManager.broadcast.ERROR";
    /**
     * In-memory copy of the last status written; broadcastError and onDestroy read it, so it must
     * be set before either runs.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
    /**
     * Volatile because onStartCommand and onDestroy run on the main thread while onHandleIntent
     * replaces and reads these fields on the worker thread.
     */
    private volatile PlaylistCache playlistStore;
    private volatile PlaylistBuilder expander;
    /**
     * Set by a CANCEL request and checked by LOAD and EXPAND handling; nothing in this class
     * clears it.
     */
    private volatile boolean cancelled;
    /**
     * Static so it outlives the service instance, which IntentService stops once its queue is
     * empty; a later EXPAND or SAVE uses whatever playlist an earlier LOAD, EXPAND or
     * setCurrentPlaylist left here.
     */
    private static Playlist currentPlaylist;

    /**
     * The name labels the worker thread that IntentService creates.
     */
    public Audio89593_PlaylistManager() {
        super("Audio89593_PlaylistManager");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // A cache used for saving is left alone while status is SAVING, so a file being written is
        // not marked cancelled; a pending or running load is flagged by setting its state
        // directly.
        if (status != PlaylistStatus.SAVING && playlistStore != null) {
            if (playlistStore.isPending() || playlistStore.isRunning()) {
                playlistStore.state = TaskState.CANCELLED;
            }
        }
        if (expander != null) {
            if (expander.isPending() || expander.isRunning()) {
                expander.cancel();
            }
        }
        super.onDestroy();
    }

    /**
     * Runs on the single worker thread, one intent at a time, so playlistStore and expander belong
     * to the request in hand; only onStartCommand and onDestroy touch them from another thread.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_LOAD.equals(action)) {
                // Written before the filename is checked, so readers see LOADING for the whole
                // request.
                writeStatus(PlaylistStatus.LOADING);
                final String filename = intent.getStringExtra(EXTRA_FILENAME);
                final long maxAge = intent.getLongExtra(EXTRA_MAX_AGE, 86400000L);
                // A null or empty filename fails at once with ERROR_LOADING; the ERROR broadcast
                // omits the filename extra when it is null.
                if (filename == null || "".equals(filename)) {
                    writeStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(filename, null);
                } else {
                    // Returns null for a stale, missing, failed or cancelled cache, having already
                    // written the matching status, except for the cancelled case.
                    Playlist playlist = loadPlaylist(filename, maxAge);
                    // Checked after loading and ahead of the result, because a CANCEL may arrive
                    // while load runs; loadPlaylist writes nothing for a cancelled cache, so
                    // CANCELLED_LOADING is written here.
                    if (cancelled ||
                        (playlistStore != null && playlistStore.isCancelled()) ||
                        (expander != null && expander.isCancelled())) {
                        writeStatus(PlaylistStatus.CANCELLED_LOADING);
                        broadcastError(filename, null);
                    } else if (playlist != null) {
                        if (playlist != null) {
                            Intent broadcast = new Intent();
                            broadcast.setAction(BROADCAST_PLAYLIST_LOADED);
                            broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                            // Published before the broadcast goes out, so receivers calling
                            // getCurrentPlaylist see the new playlist.
                            currentPlaylist = playlist;
                            broadcast.putExtra(EXTRA_FILENAME, filename);
                            sendBroadcast(broadcast);
                        }
                    } else {
                        // Reached with status STALE, NOT_FOUND or ERROR_LOADING; for example, a
                        // cache 25 hours old under the default maximum age arrives here as STALE.
                        Intent broadcast = new Intent();
                        broadcast.setAction(BROADCAST_PLAYLIST_NOT_LOADED);
                        broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                        broadcast.putExtra(EXTRA_STATUS, status.name());
                        broadcast.putExtra(EXTRA_FILENAME, filename);
                        sendBroadcast(broadcast);
                    }
                }
            } else if (ACTION_EXPAND.equals(action)) {
                writeStatus(PlaylistStatus.EXPANDING);
                // Without a current playlist there is nothing to expand, and the request ends with
                // ERROR_EXPANDING and an ERROR broadcast with no extras but status.
                Playlist parent = currentPlaylist;
                if (parent != null) {
                    String playlistId = parent.getId();
                    int filesResId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
                    int titlesResId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
                    int descriptionsResId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
                    int typesResId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
                    String filename = intent.getStringExtra(EXTRA_FILENAME);
                    // Saving needs a non-empty filename and the SAVE_AFTER_EXPANDING flag; a null
                    // filename passes this test and is then rejected by savePlaylist, which
                    // reports ERROR_SAVING.
                    boolean save = (! "".equals(filename)) &&
                            intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false);
                    Playlist playlist = null;

                    // A cancel that arrived before expansion began stops the request here without
                    // building anything.
                    if (cancelled) {
                        writeStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, parent.getId());
                        return;
                    } else if (parent != null) {
                        Resources res = this.getResources();
                        if (res != null) {
                            // Stored in the field before building so a CANCEL or onDestroy can
                            // reach the builder mid-build; id and title come from the parent, then
                            // description, image, type and options are copied over.
                            expander = new PlaylistBuilder(parent.getId(), parent.getTitle());
                            if (expander != null) {
                                // Each id must name a string-array resource; getStringArray throws
                                // Resources.NotFoundException for an id that names none, such as
                                // the default 0.
                                String sources[] = res.getStringArray(filesResId);
                                String titles[] = res.getStringArray(titlesResId);
                                String descriptions[] = res.getStringArray(descriptionsResId);
                                String types[] = res.getStringArray(typesResId);
                                playlist = expander
                                    .setDescription(parent.getDescription())
                                    .setImage(parent.getImage())
                                    .setType(parent.getType())
                                    .setOptions(parent.getOptions())
                                    .addTracks(sources, titles, descriptions, types)
                                    .build();
                            }
                        }
                    }

                    // Checked before the result, so a builder cancelled mid-build reports
                    // CANCELLED_EXPANDING even if build returned a playlist.
                    if (expander != null && expander.isCancelled()) {
                        writeStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, playlistId);
                    } else if (playlist != null) {
                        // A following save overwrites EXPANDED with SAVING and then SAVED or
                        // ERROR_SAVING.
                        writeStatus(PlaylistStatus.EXPANDED);
                        if (playlist != null) {
                            Intent broadcast = new Intent();
                            broadcast.setAction(BROADCAST_PLAYLIST_EXPANDED);
                            broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                            // The expanded playlist replaces the parent, so a second EXPAND builds
                            // on this result.
                            currentPlaylist = playlist;
                            broadcast.putExtra(EXTRA_PLAYLIST_ID, playlist.getId());
                            sendBroadcast(broadcast);
                        }
                        if (save) {
                            savePlaylist(playlist, filename);
                        }
                    } else {
                        writeStatus(PlaylistStatus.ERROR_EXPANDING);
                        broadcastError(null, playlistId);
                    }
                } else { 
                	// Expand without parent playlist
                	writeStatus(PlaylistStatus.ERROR_EXPANDING);
                	broadcastError(null, null);
                }
            } else if (ACTION_SAVE.equals(action)) {
                // savePlaylist writes SAVING again itself; a null current playlist or a missing
                // filename ends in ERROR_SAVING and an ERROR broadcast.
                writeStatus(PlaylistStatus.SAVING);
                savePlaylist(currentPlaylist, intent.getStringExtra(EXTRA_FILENAME));
            } else if (ACTION_CANCEL.equals(action)) {
                // Cancellation is handled in onStartCommand()
            }
        }
    }

    /**
     * Runs on the main thread as each intent arrives, before IntentService queues it, so a CANCEL
     * takes effect while an earlier request is still running; the CANCEL is still queued by super
     * and ignored by onHandleIntent.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            if (ACTION_CANCEL.equals(action)) {
                cancelled = true;
                if (playlistStore != null) {
                    playlistStore.state = TaskState.CANCELLED;
                }
                if (expander != null) {
                    expander.cancel();
                }
                // Asks the service to stop; onDestroy then cancels any cache or builder still
                // pending or running.
                stopSelf();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    static Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }

    /**
     * These helpers read the stored status rather than the instance field, so any component with a
     * ContextWrapper can query it even when no service instance exists.
     */
    static boolean isExpanding(ContextWrapper ctx) {
        return readStatus(ctx) == PlaylistStatus.EXPANDING;
    }

    static boolean isLoadingOrExpanding(ContextWrapper ctx) {
        PlaylistStatus status = readStatus(ctx);
        return (status == PlaylistStatus.LOADING ||
                status == PlaylistStatus.EXPANDING);
    }

    static boolean isSavingOrExpanding(ContextWrapper ctx) {
        PlaylistStatus status = readStatus(ctx);
        return (status == PlaylistStatus.SAVING ||
                status == PlaylistStatus.EXPANDING);
    }

    /**
     * UNKNOWN when nothing has been written yet; a stored string that is not a PlaylistStatus
     * constant makes valueOf throw IllegalArgumentException.
     */
    static PlaylistStatus readStatus(ContextWrapper ctx) {
        PlaylistStatus status = PlaylistStatus.UNKNOWN;
        SharedPreferences pref = ctx.getSharedPreferences(
                               PLAYLIST_MGR_PREF, Context.MODE_PRIVATE);
        if (pref != null) {
                if (pref.contains(PREF_STATUS)) {
                status = PlaylistStatus.valueOf(
                                     pref.getString(PREF_STATUS, 
                                              PlaylistStatus.UNKNOWN.name()));
            }
        }
        return status;
    }

    static void setCurrentPlaylist(Playlist playlist) {
        currentPlaylist = playlist;
    }

    /**
     * Each load gets a new cache, kept in the field so onStartCommand and onDestroy can cancel it.
     */
    private Playlist loadPlaylist(String filename, long maxAge) {
        Playlist playlist = null;
        playlistStore = new PlaylistCache();
        if (playlistStore != null) {
            try {
                // Taken before loading, so time spent reading the file is not counted in the age.
                long now = System.currentTimeMillis();
                playlistStore.load(this, filename);
                // A cancelled cache writes no status here; the caller detects it and writes
                // CANCELLED_LOADING.
                if (playlistStore.isCancelled() || playlistStore.hasError()) {
                    // Cancelled or error
                    if (playlistStore.hasError()) {
                        writeStatus(PlaylistStatus.ERROR_LOADING);
                    }
                } else {
                    // With maxAge 86400000 and a timestamp 90000000 ms before now, age is
                    // 90000000, over the limit, so STALE is written and null returned; a negative
                    // age, from a timestamp after now, is also stale.
                    long age = now - playlistStore.timestamp;
                    if (maxAge > 0 && (age < 0 || age > maxAge)) {
                        writeStatus(PlaylistStatus.STALE);
                    } else {
                        playlist = playlistStore.getPlaylist(this);
                        writeStatus(PlaylistStatus.FRESH);
                    }
                }
            } catch (FileNotFoundException e) {
                // FileNotFoundException is caught ahead of its superclass IOException, so a
                // missing file reports NOT_FOUND rather than ERROR_LOADING.
                writeStatus(PlaylistStatus.NOT_FOUND);
            } catch (IOException e) {
                e.printStackTrace();
                writeStatus(PlaylistStatus.ERROR_LOADING);
            }
        }
        return playlist;
    }

    /**
     * Either returns after a SAVED broadcast or falls through to the shared ERROR_SAVING path for
     * a null playlist, a null or empty filename, or an IOException.
     */
    private void savePlaylist(Playlist playlist, String filename) {
        if (playlist != null &&
            filename != null && ! "".equals(filename)) {
            writeStatus(PlaylistStatus.SAVING);
            // Replaces any load cache in the field; onDestroy skips cancelling it while status is
            // SAVING.
            playlistStore = new PlaylistCache(playlist);
            if (playlistStore == null) {
                return;
            }
            try {
                // SAVED and its broadcast follow only when save returns without throwing.
                playlistStore.save(this, filename);
                writeStatus(PlaylistStatus.SAVED);
                Intent broadcast = new Intent();
                broadcast.setAction(BROADCAST_PLAYLIST_SAVED);
                broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                broadcast.putExtra(EXTRA_FILENAME, filename);
                sendBroadcast(broadcast);
                return;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        writeStatus(PlaylistStatus.ERROR_SAVING);
        broadcastError(filename, null);
    }

    /**
     * The field is set first because broadcastError reads it; commit writes synchronously, so the
     * stored status is in place before the caller broadcasts.
     */
    private void writeStatus(PlaylistStatus status) {
        this.status = status;
        SharedPreferences pref = getSharedPreferences(
                                                PLAYLIST_MGR_PREF,
                                                Context.MODE_PRIVATE);
        if (pref != null) {
            SharedPreferences.Editor editor = pref.edit();
            if (editor != null) {
                editor.putString(PREF_STATUS, status.name());
                editor.commit();
            }
        }
    }

    /**
     * EXTRA_STATUS comes from the status field, so callers write the failure status first;
     * filename and playlist id are added only when non-null.
     */
    private void broadcastError(String filename, String playlistId) {
        Intent broadcast = new Intent();
        broadcast.setAction(BROADCAST_ERROR);
        broadcast.addCategory(Intent.CATEGORY_DEFAULT);
        broadcast.putExtra(EXTRA_STATUS, status.name());
        if (filename != null) {
            broadcast.putExtra(EXTRA_FILENAME, filename);
        }
        if (playlistId != null) {
            broadcast.putExtra(EXTRA_PLAYLIST_ID, playlistId);
        }
        sendBroadcast(broadcast);
    }
}
