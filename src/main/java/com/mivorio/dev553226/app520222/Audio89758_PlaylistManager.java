/*
 * Runs playlist loading, expansion and saving as an IntentService. LOAD, EXPAND and SAVE intents
 * are queued and handled one at a time on a worker thread in onHandleIntent, while CANCEL is acted
 * on at once in onStartCommand on the main thread. Loading reads a PlaylistCache and publishes the
 * playlist in the static currentPlaylist; expansion rebuilds that playlist with entries from four
 * string-array resources and can chain into a save; saving writes currentPlaylist back through a
 * new PlaylistCache. Each step records a PlaylistStatus both in a field and in private
 * SharedPreferences, so the static status helpers can report progress from any context, and
 * outcomes are announced by broadcasts. The volatile cache, expander and cancelled fields are how
 * the main-thread cancel path reaches work running on the worker thread.
 */
package com.mivorio.dev553226.app520222;

import android.app.AlarmManager;
import android.app.IntentService;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

public class Audio89758_PlaylistManager extends IntentService {

    /**
     * Last status set by setStatus, starting as UNKNOWN. broadcastError and the not-loaded
     * broadcast report it, and onDestroy reads it from the main thread.
     */
    private volatile PlaylistStatus status;
    /**
     * Cache for the load or save in progress. It is replaced on each load and save, and marked
     * CANCELLED from the main thread on cancel or destroy.
     */
    private volatile PlaylistCache cache;
    /**
     * Builder from the last EXPAND. It is kept so a cancel or onDestroy can stop it, and it is
     * checked after a load as one of the cancel signals.
     */
    private volatile PlaylistBuilder expander;
    /**
     * Set only by a CANCEL intent in onStartCommand and never reset in this class. Once true,
     * later LOAD results in this instance report CANCELLED_LOADING, and EXPAND stops before
     * building.
     */
    private volatile boolean cancelled;
    /**
     * Static, so it outlives one service instance: the playlist loaded or expanded last, which
     * EXPAND and SAVE read as their input. It is written on the worker thread and by
     * setCurrentPlaylist.
     */
    private static Playlist currentPlaylist;

    /**
     * The name given to super names the worker thread. UNKNOWN is set only in memory; the
     * preferences are untouched until the first setStatus.
     */
    public Audio89758_PlaylistManager() {
        super("Audio89758_PlaylistManager");
        status = PlaylistStatus.UNKNOWN;
    }

    static Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }

    /**
     * Returns the cached playlist only when the cache loaded, is neither finished nor expired, and
     * is young enough; otherwise it returns null and leaves the reason in status. A msMaxAge of
     * zero or less turns off the age check. With msMaxAge = 86400000, a cache stamped 3600000 ms
     * before now is FRESH, while one stamped 90000000 ms back is STALE; a timestamp in the future
     * gives a negative age, which is also STALE.
     */
    private Playlist loadPlaylist(String filename, long msMaxAge) {
        Playlist result = null;
        // The cache is stored in the field before loading, so a cancel from the main thread can
        // mark it while load runs.
        cache = new PlaylistCache();
        if (cache != null) {
            try {
                // now is taken before load, so the time spent reading the file does not count
                // toward the age.
                long now = System.currentTimeMillis();
                cache.load(this, filename);
                // A finished but unexpired cache sets no status here, leaving LOADING in place;
                // onHandleIntent then treats isFinished as a cancel.
                if (!cache.isFinished() && !cache.isExpired()) {
                    long age = now - cache.timestamp;
                    if ((msMaxAge <= 0) || ((age >= 0) && (age <= msMaxAge)))  {
                        result = cache.getPlaylist(this);
                        setStatus(PlaylistStatus.FRESH);
                    } else {
                        setStatus(PlaylistStatus.STALE);
                    }
                } else if (cache.isExpired()) {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                }
            } catch (FileNotFoundException fnfe) {
                setStatus(PlaylistStatus.NOT_FOUND);
            } catch (IOException ioe) {
                ioe.printStackTrace();
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }
        return result;
    }

    /**
     * Reads the status that setStatus persisted, so any ContextWrapper can poll progress,
     * including a value left from an earlier run. It returns UNKNOWN when the key was never
     * written. valueOf throws IllegalArgumentException if the stored name matches no
     * PlaylistStatus constant.
     */
    static PlaylistStatus getStatus(ContextWrapper context) {
        PlaylistStatus result = PlaylistStatus.UNKNOWN;
        // This preference file name must match the one used in setStatus for the stored status to
        // be found.
        SharedPreferences prefs = context.getSharedPreferences("com.mivorio.dev553226.app520222.Audio89758.PlaylistManager", MODE_PRIVATE);
        if ((prefs != null) && prefs.contains("STATUS")) {
            String status_name = prefs.getString("STATUS", PlaylistStatus.UNKNOWN.name());
            result =PlaylistStatus.valueOf(status_name);
        }
        return result;
    }

    static void setCurrentPlaylist(Playlist playlist) {
        currentPlaylist = playlist;
    }

    /**
     * Writes playlist to filename and broadcasts PLAYLIST_SAVED with the filename. Three cases all
     * fall through to ERROR_SAVING plus an error broadcast carrying the filename: a null playlist,
     * a null or empty filename, or an IOException from save.
     */
    private void savePlaylist(Playlist playlist, String filename) {
        if ((playlist != null) && (filename != null) && (!"".equals(filename))) {
            setStatus(PlaylistStatus.SAVING);
            cache = new PlaylistCache(playlist);
            if (cache == null) {
                return;
            }
            try {
                cache.save(this, filename);
                setStatus(PlaylistStatus.SAVED);
                Intent broadcast = new Intent();
                broadcast.setAction("com.mivorio.dev553226.app520222.Audio89758.PlaylistManager.broadcast.PLAYLIST_SAVED");
                broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                broadcast.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILENAME", filename);
                sendBroadcast(broadcast);
                // This return is what keeps a successful save from reaching the ERROR_SAVING lines
                // after the if.
                return;
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
        setStatus(PlaylistStatus.ERROR_SAVING);
        broadcastError(filename, null);
    }

    /**
     * commit() writes synchronously, so the worker thread waits until the status is stored before
     * moving to its next step.
     */
    private void setStatus(PlaylistStatus newStatus) {
        status = newStatus;
        SharedPreferences prefs = getSharedPreferences("com.mivorio.dev553226.app520222.Audio89758.PlaylistManager", MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if (editor != null) {
                editor.putString("STATUS", newStatus.name());
                editor.commit();
            }
        }
    }

    /**
     * Callers set status first, because its name is what goes into the STATUS extra. The filename
     * and playlist id extras are added only when non-null, so receivers must treat either as
     * optional.
     */
    private void broadcastError(String filename, String playlist_id) {
        Intent broadcast = new Intent();
        broadcast.setAction("com.mivorio.dev553226.app520222.Audio89758.PlaylistManager.broadcast.ERROR");
        broadcast.addCategory(Intent.CATEGORY_DEFAULT);
        broadcast.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.STATUS", status.name());
        if (filename != null) {
            broadcast.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILENAME", filename);
        }
        if (playlist_id != null) {
            broadcast.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.PLAYLIST_ID", playlist_id);
        }
        sendBroadcast(broadcast);
    }

    /**
     * Reads the persisted status, not the field, so it works without a running service instance.
     */
    static boolean isExpanding(ContextWrapper context) {
        return getStatus(context) == PlaylistStatus.EXPANDING;
    }

    /**
     * True only while LOAD or EXPAND is marked in progress. FRESH, STALE and other load outcomes
     * count as not loading.
     */
    static boolean isLoadingOrExpanding(ContextWrapper context) {
        PlaylistStatus status = getStatus(context);
        return (status == PlaylistStatus.LOADING) || (status == PlaylistStatus.EXPANDING);
    }

    /**
     * True only while SAVING or EXPANDING is stored. SAVED and ERROR_SAVING count as finished.
     */
    static boolean isSavingOrExpanding(ContextWrapper context) {
        PlaylistStatus status = getStatus(context);
        return (status == PlaylistStatus.SAVING) || (status == PlaylistStatus.EXPANDING);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Marks an in-flight cache CANCELLED unless the status is SAVING, so a save already under way
     * is left alone. It also cancels a builder that reports running or paused.
     */
    @Override
    public void onDestroy() {
        if ((status != PlaylistStatus.SAVING) && (cache != null) && (cache.isLoading() || cache.isSaving())) {
            cache.state = TaskState.CANCELLED;
        }

        if ((expander != null) && (expander.isRunning() || expander.isPaused())) {
            expander.cancel();
        }

        super.onDestroy();
    }

    /**
     * Runs on the worker thread, one intent at a time. Each action first stores its in-progress
     * status, so getStatus shows LOADING, EXPANDING or SAVING while the work runs.
     */
    @Override
    protected void onHandleIntent(Intent inte) {
        if (inte != null) {
            String action = inte.getAction();
            if ("com.mivorio.dev553226.app520222.Audio89758.PlaylistManager.action.LOAD".equals(action)) {
                setStatus(PlaylistStatus.LOADING);
                String filename = inte.getStringExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILENAME");
                // The maximum age defaults to one day (AlarmManager.INTERVAL_DAY) when the extra
                // is absent. Passing 0 or less accepts a cache of any age.
                long max_age = inte.getLongExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.MAX_AGE_MILLISECS", AlarmManager.INTERVAL_DAY);
                if ((filename != null) && (!"".equals(filename))) {
                    Playlist playlist = loadPlaylist(filename, max_age);
                    // Cancellation is checked after loading ends. A CANCEL flag, a finished cache,
                    // or a cancelled builder from an earlier EXPAND each win over a loaded
                    // playlist, which is then dropped.
                    if ((cancelled) || (cache != null && cache.isFinished()) || (expander != null && expander.isCancelled())) {
                        setStatus(PlaylistStatus.CANCELLED_LOADING);
                        broadcastError(filename, null);
                    } else if (playlist != null) {
                        if (playlist != null) {
                            Intent broadcast = new Intent();
                            broadcast.setAction("com.mivorio.dev553226.app520222.Audio89758.PlaylistManager.broadcast.PLAYLIST_LOADED");
                            broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                            // currentPlaylist changes only on success, so a failed or cancelled
                            // load keeps the previous playlist.
                            currentPlaylist = playlist;
                            broadcast.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILENAME", filename);
                            sendBroadcast(broadcast);
                        }
                    } else {
                        // A null playlist without a cancel carries whatever status loadPlaylist
                        // left, for example NOT_FOUND, STALE or ERROR_LOADING, so receivers can
                        // tell the cases apart.
                        Intent broadcast = new Intent();
                        broadcast.setAction("com.mivorio.dev553226.app520222.Audio89758.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
                        broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                        broadcast.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.STATUS", status.name());
                        broadcast.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILENAME", filename);
                        sendBroadcast(broadcast);
                    }
                } else {
                    // A null or empty filename fails at once without creating a cache.
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(filename, null);
                }
            } else if ("com.mivorio.dev553226.app520222.Audio89758.PlaylistManager.action.EXPAND".equals(action)) {
                setStatus(PlaylistStatus.EXPANDING);
                // Expands the shared playlist, not one carried in the intent. With none set, it
                // ends as ERROR_EXPANDING and the broadcast has no id.
                Playlist to_expand = currentPlaylist;
                if (to_expand != null) {
                    String playlist_id = to_expand.getId();
                    // Each id extra defaults to 0 when absent, and getStringArray throws
                    // Resources.NotFoundException for an id naming no array, so senders supply all
                    // four.
                    int files_res_id = inte.getIntExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILES_RES_ID", 0);
                    int titles_res_id = inte.getIntExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.TITLES_RES_ID", 0);
                    int summaries_res_id = inte.getIntExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
                    int types_res_id = inte.getIntExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
                    String filename = inte.getStringExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILENAME");
                    // Saving afterwards needs the flag and a non-empty filename. A null filename
                    // passes this test and is then rejected inside savePlaylist as ERROR_SAVING.
                    boolean save_after_expanding = !("".equals(filename)) && inte.getBooleanExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false);
                    Playlist expanded = null;
                    if (cancelled) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, to_expand.getId());
                        return;
                    } else if (to_expand != null) {
                        Resources resources = getResources();
                        if (resources != null) {
                            // The builder is stored in the field before build() runs, so a CANCEL
                            // on the main thread can call cancel() on it mid-build.
                            expander = new PlaylistBuilder(to_expand.getId(), to_expand.getSource());
                            if (expander != null) {
                                String[] sources = resources.getStringArray(files_res_id);
                                String[] titles = resources.getStringArray(titles_res_id);
                                String[] summaries = resources.getStringArray(summaries_res_id);
                                String[] types = resources.getStringArray(types_res_id);
                                // The new playlist takes the current one's id, source, title,
                                // summary, link and image, and its entries from the four arrays.
                                expanded = expander.withTitle(to_expand.getTitle()).withSummary(to_expand.getSummary()).withLink(to_expand.getLink()).withImage(to_expand.getImage()).withEntries(sources, titles, summaries, types).build();
                            }
                        }
                    }
                    // Cancellation is checked before the result, so a build cancelled part-way
                    // reports CANCELLED_EXPANDING even if build() returned a playlist.
                    if ((expander != null) && (expander.isCancelled())) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, playlist_id);
                    } else if (expanded != null) {
                        setStatus(PlaylistStatus.EXPANDED);
                        if (expanded != null) {
                            Intent broadcast = new Intent();
                            broadcast.setAction("com.mivorio.dev553226.app520222.Audio89758.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
                            broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                            // The shared playlist is replaced before PLAYLIST_EXPANDED is sent, so
                            // a receiver calling getCurrentPlaylist sees the expanded one.
                            currentPlaylist = expanded;
                            broadcast.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.PLAYLIST_ID", expanded.getId());
                            sendBroadcast(broadcast);
                        }
                        // The save runs right after on the same worker thread, moving status from
                        // EXPANDED to SAVING and then to SAVED or ERROR_SAVING.
                        if (save_after_expanding) {
                            savePlaylist(expanded, filename);
                        }
                    } else {
                        setStatus(PlaylistStatus.ERROR_EXPANDING);
                        broadcastError(null, playlist_id);
                    }
                } else {
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, null);
                }
            } else if ("com.mivorio.dev553226.app520222.Audio89758.PlaylistManager.action.SAVE".equals(action)) {
                // A null currentPlaylist or a missing filename ends in savePlaylist as
                // ERROR_SAVING.
                setStatus(PlaylistStatus.SAVING);
                Playlist playlist = currentPlaylist;
                String filename = inte.getStringExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILENAME");
                savePlaylist(playlist, filename);
            } else if ("com.mivorio.dev553226.app520222.Audio89758.PlaylistManager.action.CANCEL".equals(action)) {
                // do nothing
            }
        }
    }

    /**
     * Runs on the main thread as each intent arrives, before it is queued. This lets a CANCEL act
     * at once instead of waiting behind the work it is meant to stop. The CANCEL intent is still
     * passed to super and later reaches onHandleIntent, where it does nothing.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if ((intent != null) && ("com.mivorio.dev553226.app520222.Audio89758.PlaylistManager.action.CANCEL".equals(intent.getAction()))) {
            cancelled = true;
            if (cache != null) {
                cache.state = TaskState.CANCELLED;
            }
            if (expander != null) {
                expander.cancel();
            }
            // After stopSelf the service is destroyed, and onDestroy repeats the cancel checks on
            // the cache and builder.
            stopSelf();
        }

        return super.onStartCommand(intent, flags, startId);
    }
}
