/*
 * An Android service that owns the current audio cache map and serves it to bound clients. The
 * AudioCacheStore methods are handed on to that map, with neutral values once it is gone.
 * Downloads, deletes, saves and loads run outside this class. It starts FileDownloader,
 * AudioCacheSaver and AudioCacheLoader with intents, or runs FileDeleteTask for deletes. It learns
 * the outcome of the three started services through receivers registered in onCreate(). The
 * saving, loading and pending fields are shared with those receivers and order a switch of cache
 * file: the current map is saved first, and only then is the other file loaded. Results are sent
 * out again as broadcasts under AudioCache actions.
 */
package com.mivorio.dev553226.app520222;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import java.io.File;
import java.util.ArrayList;

public class AudioCacheService extends Service implements AudioCacheStore {

    private final Handler handler = new Handler();

    /**
     * Stored by setCallback(); it is not handed on to the store.
     */
    CacheCallback callback = null;

    /**
     * This flag and savingFile describe the save in flight. save() refuses a second request for
     * the same name until a saver receiver resets savingFile to "".
     */
    boolean saving = false;
    String savingFile = null;

    /**
     * This flag and loadingFile describe the load in flight. load() refuses a second request for
     * the same name until the loader receiver resets loadingFile to "".
     */
    boolean loading = false;
    String loadingFile = null;

    /**
     * The file the current map was loaded from, set when a load succeeds. It stays empty while the
     * map has never been loaded from a file, so select() then loads directly and onDestroy() saves
     * nothing.
     */
    String pendingSaveFile = "";
    /**
     * A file that select() deferred until the current save finishes. The saver receiver starts it
     * and then resets this to "".
     */
    String pendingLoadFile = "";

    /**
     * Declared as the interface, yet save() casts it to AudioCacheMap to send it as an intent
     * extra.
     */
    AudioCacheStore store = new AudioCacheMap();

    ////////////////////////////////////////
    // Binding stuff
    ////////////////////////////////////////

    @Override
    public final void setCallback(CacheCallback callback) {
        this.callback = callback;
    }

//-----------------------------------------------------------------------------
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a ServiceBinder wrapping this instance.
        return new ServiceBinder(this);
    }

//-----------------------------------------------------------------------------
    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true asks the system to call onRebind() when clients bind again later.
        return true;
    }

    ////////////////////////////////////////
    // Service life cycle
    ////////////////////////////////////////

//-----------------------------------------------------------------------------
    @Override
    public void onCreate() {
        // An EMPTY sentinel or a missing map is replaced with a fresh map before the listener is
        // attached.
        if (this.store == null || this.store == AudioCacheMap.EMPTY) {
            this.store = new AudioCacheMap();
        }
        // Changes to the map are reported back to this service through the listener.
        this.store.setCallback(new CacheListener(this));

        //listen for FileDownloader broadcasts...
        if (this.downloaderReceiver == null) {
            IntentFilter intentFilter = new IntentFilter("com.mivorio.dev553226.app520222.FileDownloader.broadcast.DOWNLOADED");
            intentFilter.addAction("com.mivorio.dev553226.app520222.FileDownloader.broadcast.DOWNLOADING");
            intentFilter.addAction("com.mivorio.dev553226.app520222.FileDownloader.broadcast.CANCELLED");
            intentFilter.addAction("com.mivorio.dev553226.app520222.FileDownloader.broadcast.ERROR");
            intentFilter.addCategory(Intent.CATEGORY_DEFAULT);

            this.downloaderReceiver = new AudioCacheService$FileDownloaderReceiver(this);
            //register the receiver...
            if (this.downloaderReceiver != null) {
                this.registerAppReceiver(this.downloaderReceiver, intentFilter);
            }
        }

        //listen for AudioCacheSaver broadcasts...
        if (this.saverReceiver == null) {
            IntentFilter intentFilter = new IntentFilter("com.mivorio.dev553226.app520222.AudioCacheSaver.broadcast.SAVED");
            intentFilter.addAction("com.mivorio.dev553226.app520222.AudioCacheSaver.broadcast.CANCELLED");
            intentFilter.addAction("com.mivorio.dev553226.app520222.AudioCacheSaver.broadcast.ERROR");
            intentFilter.addCategory(Intent.CATEGORY_DEFAULT);

            this.saverReceiver = new AudioCacheService$AudioCacheSaverReceiver(this);
            //register the receiver...
            if (this.saverReceiver != null) {
                this.registerAppReceiver(this.saverReceiver, intentFilter);
                // Saving and loading flags start cleared, so the first save() and load() requests
                // are accepted.
                this.saving = false;
                this.savingFile = "";
            }
        }

        //listen for AudioCacheLoader broadcasts...
        if (this.loaderReceiver == null) {
            IntentFilter intentFilter = new IntentFilter("com.mivorio.dev553226.app520222.AudioCacheLoader.broadcast.LOADED");
            intentFilter.addAction("com.mivorio.dev553226.app520222.AudioCacheLoader.broadcast.CANCELLED");
            intentFilter.addAction("com.mivorio.dev553226.app520222.AudioCacheLoader.broadcast.ERROR");
            intentFilter.addCategory(Intent.CATEGORY_DEFAULT);

            this.loaderReceiver = new AudioCacheService$AudioCacheLoaderReceiver(this);
            //register the receiver...
            if (this.loaderReceiver != null) {
                this.registerAppReceiver(this.loaderReceiver, intentFilter);
                this.loading = false;
                this.loadingFile = "";
            }
        }
    }

//-----------------------------------------------------------------------------
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter intentFilter) {
        // On Android 13 and later, RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from
        // within this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(receiver, intentFilter);
        }
    }

    ////////////////////////////////////////
    // Commands
    ////////////////////////////////////////

//-----------------------------------------------------------------------------
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The intent and its action must be non-null here, or the call throws.
        String action = intent.getAction();

        // START and SET_ITEM do nothing more; starting the service is enough to create it and
        // register its receivers.
        if (action.equals("com.mivorio.dev553226.app520222.AudioCache.action.START")) {

        } else if (action.equals("com.mivorio.dev553226.app520222.AudioCache.action.SAVE_CACHE")) {
            String filename = intent.getStringExtra("com.mivorio.dev553226.app520222.extra.FILENAME");
            // A missing or empty FILENAME extra falls back to the default cache file name.
            if (filename == null || filename.length() == 0) {
                filename = "com.mivorio.dev553226.app520222_cache.dat";
            }
            this.save(filename);

        } else if (action.equals("com.mivorio.dev553226.app520222.AudioCache.action.LOAD_CACHE")) {
            String filename = intent.getStringExtra("com.mivorio.dev553226.app520222.extra.FILENAME");
            if (filename == null || filename.length() == 0) {
                filename = "com.mivorio.dev553226.app520222_cache.dat";
            }
            this.load(filename);

        } else if (action.equals("com.mivorio.dev553226.app520222.AudioCache.action.SET_ITEM")) {

        } else if (action.equals("com.mivorio.dev553226.app520222.AudioCache.action.DOWNLOAD")) {

            // download() itself returns false for a null or empty URI, so a missing extra does
            // nothing.
            String fromUri = intent.getStringExtra("com.mivorio.dev553226.app520222.extra.FROM_URI");
            boolean overwrite = intent.getBooleanExtra("com.mivorio.dev553226.app520222.extra.OVERWRITE", false);
            boolean autoPlay = intent.getBooleanExtra("com.mivorio.dev553226.app520222.extra.AUTOPLAY", false);

            this.download(fromUri, overwrite, autoPlay);

        } else if (action.equals("com.mivorio.dev553226.app520222.AudioCache.action.DELETE")) {
            String fromUri = intent.getStringExtra("com.mivorio.dev553226.app520222.extra.FROM_URI");

            this.delete(fromUri);

        }

        // With START_NOT_STICKY the system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    ////////////////////////////////////////
    // AudioCacheStore
    ////////////////////////////////////////

//-----------------------------------------------------------------------------
    @Override
    public final String getCachePath() {
        // Each store method hands on to the current map and returns an empty or neutral value once
        // onDestroy() has set the store to null.
        return (this.store != null ? this.store.getCachePath() : "");
    }

//-----------------------------------------------------------------------------
    @Override
    public final void setDownloaded(String audioUri, boolean downloaded) {
        if (this.store != null) this.store.setDownloaded(audioUri, downloaded);
    }

//-----------------------------------------------------------------------------
    @Override
    public final void setCurrent(String audioUri, int isCurrent) {
        if (this.store != null) this.store.setCurrent(audioUri, isCurrent);
    }

//-----------------------------------------------------------------------------
    @Override
    public final boolean hasItem(String audioUri) {
        return (this.store != null ? this.store.hasItem(audioUri) : false);
    }

//-----------------------------------------------------------------------------
    @Override
    public final boolean isDownloaded(String audioUri) {
        return (this.store != null ? this.store.isDownloaded(audioUri) : false);
    }

//-----------------------------------------------------------------------------
    @Override
    public final DownloadStatus getStatus(String audioUri) {
        return (this.store != null ? this.store.getStatus(audioUri) : DownloadStatus.NONE);
    }

//-----------------------------------------------------------------------------
    @Override
    public final String getCacheFile(String audioUri) {
        return (this.store != null ? this.store.getCacheFile(audioUri) : "");
    }

//-----------------------------------------------------------------------------
    @Override
    public final String getFileName(String audioUri) {
        return (this.store != null ? this.store.getFileName(audioUri) : "");
    }

//-----------------------------------------------------------------------------
    @Override
    public final CacheItem getItem(String audioUri) {
        return (this.store != null ? this.store.getItem(audioUri) : CacheItem.empty());
    }

//-----------------------------------------------------------------------------
    @Override
    public final String createCacheFileName(String fileName) {
        return (this.store != null ? this.store.createCacheFileName(fileName) : "");
    }

//-----------------------------------------------------------------------------
    @Override
    public final void setCacheFile(String audioUri, String cacheFile) {
        if (this.store != null) this.store.setCacheFile(audioUri, cacheFile);
    }

//-----------------------------------------------------------------------------
    @Override
    public final void setStatus(String audioUri, DownloadStatus downloadStatus) {
        if (this.store != null) this.store.setStatus(audioUri, downloadStatus);
    }

//-----------------------------------------------------------------------------
    @Override
    public final void setCurrentAndStatus(String audioUri, int isCurrent, DownloadStatus downloadStatus) {
        if (this.store != null) this.store.setCurrentAndStatus(audioUri, isCurrent, downloadStatus);
    }

//-----------------------------------------------------------------------------
    final void broadcastDeleted(String audioUri, String cacheFile) {
        Intent broadcastIntent = new Intent();

        broadcastIntent.setAction("com.mivorio.dev553226.app520222.AudioCache.broadcast.DELETED");
        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
        broadcastIntent.putExtra("com.mivorio.dev553226.app520222.extra.FROM_URI", audioUri);
        broadcastIntent.putExtra("com.mivorio.dev553226.app520222.extra.TO_PATH", cacheFile);
        this.sendBroadcast(broadcastIntent);
    }

//-----------------------------------------------------------------------------
    final void broadcastStatusChange(String audioUri, DownloadStatus downloadStatus) {
        Intent broadcastIntent = new Intent();

        broadcastIntent.setAction("com.mivorio.dev553226.app520222.AudioCache.broadcast.STATUS_CHANGE");
        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // The status is sent as the enum constant's name, not as the enum value.
        broadcastIntent.putExtra("com.mivorio.dev553226.app520222.extra.STATUS", downloadStatus.name());
        broadcastIntent.putExtra("com.mivorio.dev553226.app520222.extra.FILE", audioUri);
        this.sendBroadcast(broadcastIntent);
    }

//-----------------------------------------------------------------------------
    public final boolean download(String audioUri, boolean overwrite, boolean autoPlay) {
        // Returns true when a download was started or the file was already cached. It returns
        // false for a null store, an empty URI, or external storage that cannot be written.
        boolean queued = true;
        if (this.store != null && audioUri != null && audioUri.length() > 0) {
            boolean downloadNeeded = true;
            String cacheFile = null;

            // Example: if a URI is marked downloaded but its file was removed from disk, exists()
            // is false, downloadNeeded stays true and the file is fetched again. With overwrite
            // set, the check is skipped and the fetch always happens.
            if (!overwrite && this.store.isDownloaded(audioUri)) {
                cacheFile = this.store.getCacheFile(audioUri);
                downloadNeeded = !(new File(cacheFile)).exists();
            }

            if (downloadNeeded) {
                // When storage cannot be written, no status changes and false is returned.
                if (FileUtils.isExternalStorageWritable()) {
                    this.store.setStatus(audioUri, DownloadStatus.QUEUED);

                    //make sure the directory exists so that we can write to it...
                    File path = new File(this.store.getCachePath());
                    // The result of mkdirs() is ignored, since it also returns false when the
                    // directory already exists.
                    path.mkdirs();

                    // A new cache file name is derived from the URI and stored. TO_PATH below
                    // reads it back from the store.
                    cacheFile = this.store.createCacheFileName(audioUri);
                    this.store.setCacheFile(audioUri, cacheFile);

                    Intent intent = new Intent(this, FileDownloader.class);
                    intent.putExtra("com.mivorio.dev553226.app520222.extra.FROM_URI", audioUri);
                    intent.putExtra("com.mivorio.dev553226.app520222.extra.TO_PATH", this.store.getCacheFile(audioUri));
                    intent.putExtra("com.mivorio.dev553226.app520222.extra.ACCEPT_HEADER", "audio/*");
                    intent.putExtra("com.mivorio.dev553226.app520222.extra.AUTOPLAY", autoPlay);
                    // The overwrite decision was made above, so the downloader is told not to
                    // overwrite.
                    intent.putExtra("com.mivorio.dev553226.app520222.extra.OVERWRITE", false);  // already checked above...

                    //the following indicates that we do NOT download "text/html" files...
                    ArrayList<String> badMimeTypes = new ArrayList<>();
                    badMimeTypes.add("text/html");
                    intent.putStringArrayListExtra("com.mivorio.dev553226.app520222.extra.UNACCEPTABLE_MIME_TYPES", badMimeTypes);

                    this.startService(intent);
                } else {
                    queued = false;
                }
            } else {
                // The file is already on disk, so the entry is marked READY and listeners get the
                // existing path and the autoplay choice.
                this.store.setStatus(audioUri, DownloadStatus.READY);

                Intent broadcastIntent = new Intent();
                broadcastIntent.setAction("com.mivorio.dev553226.app520222.AudioCache.broadcast.ALREADY_IN_CACHE");
                broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                broadcastIntent.putExtra("com.mivorio.dev553226.app520222.extra.FROM_URI", audioUri);
                broadcastIntent.putExtra("com.mivorio.dev553226.app520222.extra.TO_PATH", cacheFile);
                broadcastIntent.putExtra("com.mivorio.dev553226.app520222.extra.AUTOPLAY", autoPlay);
                this.sendBroadcast(broadcastIntent);
            }
        } else {
            //no cache store or nothing to download...
            queued = false;
        }

        return queued;
    }

//-----------------------------------------------------------------------------
    public final void cancelDownload(String audioUri) {
        if (this.store != null && audioUri != null && audioUri.length() > 0) {
            // Only a running download is sent a CANCEL. The outcome comes back as a FileDownloader
            // CANCELLED broadcast, which sets the entry's status. Other statuses are left alone.
            DownloadStatus status = this.store.getStatus(audioUri);
            if (status == DownloadStatus.QUEUED) {
                //nothing is done while the download is only queued...
            } else if (status == DownloadStatus.DOWNLOADING) {
                Intent chgCancelIntent = new Intent("com.mivorio.dev553226.app520222.FileDownloader.action.CANCEL", null,
                        this.getApplicationContext(), FileDownloader.class);
                chgCancelIntent.putExtra("com.mivorio.dev553226.app520222.extra.FROM_URI", audioUri);
                this.startService(chgCancelIntent);
            }
        }
    }

//-----------------------------------------------------------------------------
    public final boolean delete(String audioUri) {
        // Returns false when there is no store or URI, when storage cannot be written, or when the
        // entry is not marked downloaded. Otherwise it returns true, including when the stored
        // cache file name is null or empty and nothing happens.
        boolean queued = true;
        if (this.store != null && audioUri != null && audioUri.length() > 0) {
            if (FileUtils.isExternalStorageWritable()) {
                if (this.store.isDownloaded(audioUri)) {
                    String cacheFile = this.store.getCacheFile(audioUri);
                    if (cacheFile != null && cacheFile.length() > 0) {
                        File f = new File(cacheFile);
                        if (f.exists()) {
                            // The file is deleted on a background task. DeleteCallback gets the
                            // URI and path so it can act once the deletion ends.
                            new FileDeleteTask(new AudioCacheService$DeleteCallback(this, audioUri, cacheFile)).execute(new String[] {cacheFile});
                        } else {
                            // The file is already gone from disk, so only the entry is reset, and
                            // no broadcast is sent.
                            this.store.setDownloaded(audioUri, false);
                            this.store.setStatus(audioUri, DownloadStatus.READY);
                        }
                    }
                } else {
                    queued = false;
                }
            } else {
                queued = false;
            }
        } else {
            //no cache store or nothing to download...
            queued = false;
        }

        return queued;
    }

//-----------------------------------------------------------------------------
    @Override
    public void onDestroy() {
        // The receivers are unregistered first, so no outcome can touch the store while it is
        // being torn down.
        if (this.downloaderReceiver != null) {
            this.unregisterReceiver(this.downloaderReceiver);
            this.downloaderReceiver = null;
        }
        if (this.saverReceiver != null) {
            this.unregisterReceiver(this.saverReceiver);
            this.saverReceiver = null;
            this.saving = false;
            // Clearing savingFile keeps the final save() below from being refused when a save of
            // the same file is still in flight.
            this.savingFile = "";
        }
        if (this.loaderReceiver != null) {
            this.unregisterReceiver(this.loaderReceiver);
            this.loaderReceiver = null;
            this.loading = false;
            this.loadingFile = "";
        }
        // This runs before the store is set to null, because save() does nothing without a store.
        // With an empty pendingSaveFile it does nothing.
        this.save(pendingSaveFile);

        if (this.store != null) {
            // The listener is detached so the map no longer calls back into this destroyed
            // service.
            this.store.setCallback((CacheCallback) null);
        }
        this.store = null;
    }

    ////////////////////////////////////////
    // FileDownloader
    ////////////////////////////////////////

    private AudioCacheService$FileDownloaderReceiver downloaderReceiver;

//-----------------------------------------------------------------------------
    final void broadcastDownloaded(String audioUri, String cacheFile, boolean autoPlay) {
        Intent broadcastIntent = new Intent();

        broadcastIntent.setAction("com.mivorio.dev553226.app520222.AudioCache.broadcast.DOWNLOADED");
        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
        broadcastIntent.putExtra("com.mivorio.dev553226.app520222.extra.FROM_URI", audioUri);
        broadcastIntent.putExtra("com.mivorio.dev553226.app520222.extra.TO_PATH", cacheFile);
        broadcastIntent.putExtra("com.mivorio.dev553226.app520222.extra.AUTOPLAY", autoPlay);
        this.sendBroadcast(broadcastIntent);
    }

//-----------------------------------------------------------------------------
    final void broadcastDownloading(String audioUri, String cacheFile) {
        Intent broadcastIntent = new Intent();

        broadcastIntent.setAction("com.mivorio.dev553226.app520222.AudioCache.broadcast.DOWNLOADING");
        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
        broadcastIntent.putExtra("com.mivorio.dev553226.app520222.extra.FROM_URI", audioUri);
        broadcastIntent.putExtra("com.mivorio.dev553226.app520222.extra.TO_PATH", cacheFile);
        this.sendBroadcast(broadcastIntent);
    }

//-----------------------------------------------------------------------------
    final void broadcastError() {
        // broadcastError(), broadcastErrorMessage() and broadcastFileError() all send the same
        // ERROR action. Listeners tell them apart only by the FILE and ERROR_MESSAGE extras; here
        // FILE is empty.
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("com.mivorio.dev553226.app520222.AudioCache.broadcast.ERROR");
        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
        broadcastIntent.putExtra("com.mivorio.dev553226.app520222.extra.FILE", "");
        this.sendBroadcast(broadcastIntent);
    }

//-----------------------------------------------------------------------------
    final void broadcastErrorMessage(String audioUri, String lastError) {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("com.mivorio.dev553226.app520222.AudioCache.broadcast.ERROR");
        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
        broadcastIntent.putExtra("com.mivorio.dev553226.app520222.extra.ERROR_MESSAGE", lastError);
        broadcastIntent.putExtra("com.mivorio.dev553226.app520222.extra.FILE", audioUri);
        this.sendBroadcast(broadcastIntent);
    }

    ////////////////////////////////////////
    // AudioCacheSaver
    ////////////////////////////////////////

    private AudioCacheService$AudioCacheSaverReceiver saverReceiver;

//-----------------------------------------------------------------------------
    //save asynchronously...
    private void save(String filename) {
        // The whole map is put into the intent as a Parcelable, so the store must be an
        // AudioCacheMap here, or the cast throws. A request for the file already being saved is
        // ignored.
        if (filename != null &&
                filename.length() > 0 &&
                this.store != null &&
                !filename.equals(savingFile)) {
            Intent intent = new Intent(this, AudioCacheSaver.class);
            intent.putExtra("com.mivorio.dev553226.app520222.extra.AUDIO_CACHE", (AudioCacheMap) this.store);
            intent.putExtra("com.mivorio.dev553226.app520222.extra.FILENAME", filename);
            // savingFile is set before the saver starts, so the SAVED, CANCELLED or ERROR result
            // can be matched against it.
            this.saving = true;
            this.savingFile = filename;
            this.startService(intent);
        }
    }

//-----------------------------------------------------------------------------
    final void broadcastSaved(String filename) {
        Intent broadcastIntent = new Intent();

        broadcastIntent.setAction("com.mivorio.dev553226.app520222.AudioCache.broadcast.SAVED");
        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
        broadcastIntent.putExtra("com.mivorio.dev553226.app520222.extra.FILENAME", filename);
        this.sendBroadcast(broadcastIntent);
    }

//-----------------------------------------------------------------------------
    final void broadcastCancelled(String filename) {
        Intent broadcastIntent = new Intent();

        broadcastIntent.setAction("com.mivorio.dev553226.app520222.AudioCache.broadcast.CANCELLED");
        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
        broadcastIntent.putExtra("com.mivorio.dev553226.app520222.extra.FILENAME", filename);
        this.sendBroadcast(broadcastIntent);
    }

//-----------------------------------------------------------------------------
    final void broadcastFileError(String filename) {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("com.mivorio.dev553226.app520222.AudioCache.broadcast.ERROR");
        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
        broadcastIntent.putExtra("com.mivorio.dev553226.app520222.extra.FILE", filename);
        this.sendBroadcast(broadcastIntent);
    }

    ////////////////////////////////////////
    // AudioCacheLoader
    ////////////////////////////////////////

    private AudioCacheService$AudioCacheLoaderReceiver loaderReceiver;

//-----------------------------------------------------------------------------
    //load asynchronously...
    final void load(String filename) {
        // A store is required even though a successful load replaces it. A request for the file
        // already loading is ignored.
        if (filename != null &&
                filename.length() > 0 &&
                this.store != null &&
                !filename.equals(this.loadingFile)) {
            Intent intent = new Intent(this, AudioCacheLoader.class);
            intent.putExtra("com.mivorio.dev553226.app520222.extra.FILENAME", filename);
            this.loading = true;
            this.loadingFile = filename;
            this.startService(intent);

            // A load started directly removes the same file from the deferred slot.
            if (filename.equals(this.pendingLoadFile)) {
                this.pendingLoadFile = "";
            }
        }
    }

//-----------------------------------------------------------------------------
    public final void select(String filename) {
        // Example: with pendingSaveFile "" the file loads at once. With pendingSaveFile "a.dat",
        // selecting "b.dat" queues b.dat and saves a.dat, and the saver receiver loads b.dat once
        // that save ends. Selecting "a.dat" only clears the deferred slot. A null or empty
        // filename is ignored.
        if (filename != null && filename.length() > 0) {

            if (this.pendingSaveFile == null || this.pendingSaveFile.length() == 0) {
                this.load(filename);
            } else if (!filename.equals(this.pendingSaveFile)) {
                this.pendingLoadFile = filename;

                this.save(this.pendingSaveFile);
            } else {
                //the requested file is already the current one...
                this.pendingLoadFile = "";
            }
        }
    }

//-----------------------------------------------------------------------------
    final void broadcastLoaded(String filename) {
        Intent broadcastIntent = new Intent();

        broadcastIntent.setAction("com.mivorio.dev553226.app520222.AudioCache.broadcast.LOADED");
        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
        broadcastIntent.putExtra("com.mivorio.dev553226.app520222.extra.FILENAME", filename);
        this.sendBroadcast(broadcastIntent);
    }

}
