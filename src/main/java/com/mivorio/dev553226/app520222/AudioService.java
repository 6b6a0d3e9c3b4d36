package com.mivorio.dev553226.app520222;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;

import java.io.File;
import java.io.IOException;

/**
 * The playback service. The screens bind it, hand it their playlist (setPlaylist, then
 * notifyPlaylistChanged) and send it the play, pause, stop, previous and next actions; it plays
 * bundled tracks from the assets, remote tracks from the download cache once they are in it (else
 * by URL, starting their download) and streams by URL with one MediaPlayer, moves on at the end
 * of a track by the playlist's play order and repeat mode, and reports through the
 * broadcasts STATE_CHANGED, POSITION_CHANGED, NOW_PLAYING_TEXT_CHANGED, TRACK_CHANGED and ERROR.
 * For a stream, the now-playing text is the title the stream announces (StreamMetadataTask).
 */
public class AudioService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        AudioManager.OnAudioFocusChangeListener, MetadataListener {

    /**
     * Prefix of every action, extra and broadcast name used here.
     */
    private static final String PREFIX = "com.mivorio.dev553226.app520222.";

    /** How often a playing stream's title is read again. */
    private static final int STREAM_TITLE_INTERVAL = 30000;

    private final ServiceBinder binder = new ServiceBinder(this);

    private MediaPlayer player;
    /**
     * Every change goes through setState, so the playlist and the listeners follow it.
     */
    private PlaybackState state = PlaybackState.Stopped;
    /**
     * True for a track that is not an asset and is not played from the cache.
     */
    private boolean streaming;
    private boolean autoPlay;
    /**
     * Held only from the first start or resume until stop.
     */
    private AudioFocus audioFocus = AudioFocus.NoFocusNoDuck;

    private Playlist playlist;
    private AudioItem currentItem;
    private String nowPlayingText = "";

    private StreamMetadataTask metadataTask;
    private RepeatingTask streamTitleTimer;

    /** The download cache, set by AudioServiceConnection4 while it is bound. */
    AudioCacheService audioCacheService;
    /**
     * audioCacheService is used only while this is true.
     */
    boolean cacheServiceBound;
    private AudioServiceConnection4 cacheConnection;

    ////////////////////////////////////////
    // Binding and life cycle
    ////////////////////////////////////////

//-----------------------------------------------------------------------------
    @Override
    public IBinder onBind(Intent intent) {
        // Whatever the action: the screens bind with the START and with the play intent.
        return binder;
    }

//-----------------------------------------------------------------------------
    @Override
    public void onCreate() {
        super.onCreate();
        // Created once here, so releasePlayer can always stop it.
        streamTitleTimer = new RepeatingTask(this::readStreamTitle);
        streamTitleTimer.intervalMillis = STREAM_TITLE_INTERVAL;
        cacheConnection = new AudioServiceConnection4(this);
        // Bound for the service's whole life; onDestroy unbinds it. Until it connects, remote
        // tracks play by URL and are not downloaded.
        bindService(new Intent(this, AudioCacheService.class), cacheConnection, BIND_AUTO_CREATE);
    }

//-----------------------------------------------------------------------------
    @Override
    public void onDestroy() {
        // Releases the player and gives up audio focus before the cache connection goes away.
        stop();
        unbindService(cacheConnection);
        super.onDestroy();
    }

    ////////////////////////////////////////
    // Commands
    ////////////////////////////////////////

    public String getPlayAction() {
        return PREFIX + "audio.action.PLAY";
    }

    public String getPauseAction() {
        return PREFIX + "audio.action.PAUSE";
    }

    public String getStopAction() {
        return PREFIX + "audio.action.STOP";
    }

    public String getPreviousAction() {
        return PREFIX + "audio.action.PREVIOUS";
    }

    public String getNextAction() {
        return PREFIX + "audio.action.NEXT";
    }

//-----------------------------------------------------------------------------
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent matches no action and does nothing.
        String action = (intent != null) ? intent.getAction() : null;

        if (getPlayAction().equals(action)) {
            // -1 when the extra is missing, which play takes as the playlist's current track.
            play(intent.getIntExtra(PREFIX + "extra.TRACK_INDEX", -1));
        } else if (getPauseAction().equals(action)) {
            pause();
        } else if (getStopAction().equals(action)) {
            stop();
        } else if (getPreviousAction().equals(action)) {
            // At the first track without repeat, the track starts over.
            if (playlist != null && (playlist.previous() || state != PlaybackState.Stopped)) {
                // When previous() is false, the current track is replayed only if something is
                // under way; a stopped player stays stopped.
                playCurrent();
            }
        } else if (getNextAction().equals(action)) {
            next(AdvanceReason.MANUAL);
        }
        // START only creates the service.
        return START_NOT_STICKY;
    }

    /**
     * Plays the playlist's track at index; an invalid index means its current track, else the
     * first. The track already loaded is resumed when paused and left alone when playing.
     */
    private void play(int index) {
        // No playlist or an empty one: nothing plays and the state is unchanged.
        if (playlist == null || playlist.size() == 0) {
            return;
        }
        if (!playlist.isValidIndex(index)) {
            // Example: index -1 with current track 3 plays track 3; with no valid current track it
            // plays track 0.
            index = playlist.isValidIndex(playlist.getCurrentTrackIndex()) ? playlist.getCurrentTrackIndex() : 0;
        }
        // Set before the same-track check, so the playlist's current track always follows the
        // request.
        playlist.setCurrentTrack(index);
        // Preparing counts as under way too: asking for the same track then does nothing and the
        // prepare goes on.
        if (state != PlaybackState.Stopped && AudioItem.isSameTrack(playlist.getItem(index), currentItem)) {
            if (state == PlaybackState.Paused) {
                requestAudioFocus();
                // Resumes where it paused, without a new prepare.
                player.start();
                setState(PlaybackState.Playing);
            }
        } else {
            playCurrent();
        }
    }

    /** Starts the playlist's current track from the beginning. */
    private void playCurrent() {
        AudioItem item = playlist.getCurrentItem();
        // No current item stops playback instead of loading one.
        if (item == null) {
            stop();
            return;
        }
        // Only one MediaPlayer at a time; releasing also ends the old track's title timer and
        // title read.
        releasePlayer();
        currentItem = item;
        // Assumed to stream until the cache turns out to hold a copy.
        streaming = !item.isAsset();
        nowPlayingText = item.getTitle();
        // TRACK_CHANGED and the new text go out before PREPARING.
        sendTrackChanged();
        sendNowPlayingText();
        setState(PlaybackState.Preparing);

        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Listeners are set before prepareAsync, so no callback is missed.
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        try {
            if (item.isAsset()) {
                String folder = playlist.getFolder();
                // Asset paths are relative to the playlist's folder; an empty folder means the
                // assets root. Example: folder "music" and uri "a.mp3" open "music/a.mp3".
                AssetFileDescriptor afd = getAssets().openFd(folder.length() > 0 ? folder + "/" + item.getUri() : item.getUri());
                // The AssetFileDescriptor overload exists only from API 24; before it, offset and
                // length pick the asset out of the packed file.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    player.setDataSource(afd);
                } else {
                    player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                }
                // Closing after setDataSource is allowed; the player keeps its own reference.
                afd.close();
            } else if (isCached(item)) {
                // A cached copy is local, so isStreaming reports false for it.
                streaming = false;
                player.setDataSource(audioCacheService.getCacheFile(item.getUri()));
            } else {
                player.setDataSource(item.getUri());
                // A remote file (not a stream) is also downloaded, to play from the cache next time.
                if (cacheServiceBound && item.isDownloadable() && !item.getTrackType().isStream()) {
                    audioCacheService.download(item.getUri(), false, false);
                }
            }
            // Asynchronous: onPrepared starts playback and onError reports a failure.
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // An unreadable asset, a bad URL, or a source the player refuses.
            fail();
            // fail has already stopped and broadcast, and the title timer is not started.
            return;
        }
        if (item.getTrackType().isStream()) {
            // One read now, then one every 30 seconds from the timer.
            readStreamTitle();
            streamTitleTimer.start();
        }
    }

    private boolean isCached(AudioItem item) {
        // The flag and the file on disk must both agree; a copy removed from disk plays by URL
        // again.
        return cacheServiceBound && audioCacheService.isDownloaded(item.getUri())
                && new File(audioCacheService.getCacheFile(item.getUri())).exists();
    }

    private void pause() {
        // Only a playing track is paused; preparing, paused or stopped are left as they are.
        if (state == PlaybackState.Playing) {
            player.pause();
            setState(PlaybackState.Paused);
        }
    }

    private void stop() {
        releasePlayer();
        // Focus is given up on stop, not on pause, so a paused track resumes without a new
        // request.
        abandonAudioFocus();
        // No STATE_CHANGED for a stop while already stopped.
        if (state != PlaybackState.Stopped) {
            setState(PlaybackState.Stopped);
        }
    }

    /** Moves on by the playlist's play order and repeat mode, or stops at its end. */
    private void next(AdvanceReason reason) {
        // A null playlist, or next() returning false at its end, stops.
        if (playlist != null && playlist.next(reason)) {
            playCurrent();
        } else {
            stop();
        }
    }

    /** Stops, and reports that the current track cannot be played. */
    private void fail() {
        // Stops before broadcasting, so listeners hear STOPPED before ERROR.
        stop();
        Intent broadcastIntent = new Intent(PREFIX + "broadcast.ERROR");
        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // nowPlayingText names the track: its title, or the stream's last announced title.
        broadcastIntent.putExtra(PREFIX + "extra.ERROR_MESSAGE", getString(R.string.playback_error, nowPlayingText));
        sendBroadcast(broadcastIntent);
    }

    private void releasePlayer() {
        // The timer and the title read end with the track they belong to.
        streamTitleTimer.stop();
        if (metadataTask != null) {
            metadataTask.cancel(true);
            // Cleared so readStreamTitle can start a read for the next stream.
            metadataTask = null;
        }
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /** Milliseconds; the seek is reported with POSITION_CHANGED. Ignored while nothing is loaded. */
    public void seekTo(int position) {
        // Preparing and stopped players are never seeked.
        if (hasCurrentTrack()) {
            player.seekTo(position);
            Intent broadcastIntent = new Intent(PREFIX + "broadcast.POSITION_CHANGED");
            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
            broadcastIntent.putExtra(PREFIX + "extra.SEEK_POSITION", position);
            sendBroadcast(broadcastIntent);
        }
    }

    ////////////////////////////////////////
    // Player callbacks
    ////////////////////////////////////////

//-----------------------------------------------------------------------------
    @Override
    public void onPrepared(MediaPlayer mp) {
        // A callback from a player that has been replaced is ignored.
        if (mp == player) {
            requestAudioFocus();
            mp.start();
            setState(PlaybackState.Playing);
        }
    }

//-----------------------------------------------------------------------------
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Reported as COMPLETED, where a NEXT action is MANUAL.
        next(AdvanceReason.COMPLETED);
    }

//-----------------------------------------------------------------------------
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error handled, so onCompletion is not called after it.
        fail();
        return true;
    }

//-----------------------------------------------------------------------------
    @Override
    public void onAudioFocusChange(int focusChange) {
        // A transient loss that allows ducking keeps playing at volume 0.1; any other loss pauses;
        // gaining focus restores full volume but does not resume.
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            audioFocus = AudioFocus.Focused;
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            audioFocus = AudioFocus.NoFocusCanDuck;
        } else {
            audioFocus = AudioFocus.NoFocusNoDuck;
            pause();
        }
        if (player != null) {
            float volume = (audioFocus == AudioFocus.NoFocusCanDuck) ? 0.1f : 1.0f;
            player.setVolume(volume, volume);
        }
    }

    private void requestAudioFocus() {
        // Asked only when not yet focused; a refused request leaves the flag as it was, and
        // playback starts anyway.
        if (audioFocus != AudioFocus.Focused) {
            AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            if (audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                    == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                audioFocus = AudioFocus.Focused;
            }
        }
    }

    private void abandonAudioFocus() {
        // NoFocusNoDuck means nothing is held, so there is nothing to give up.
        if (audioFocus != AudioFocus.NoFocusNoDuck) {
            ((AudioManager) getSystemService(AUDIO_SERVICE)).abandonAudioFocus(this);
            audioFocus = AudioFocus.NoFocusNoDuck;
        }
    }

    ////////////////////////////////////////
    // Stream title
    ////////////////////////////////////////

    /** Reads the stream's announced title in the background, unless a read is running. */
    private void readStreamTitle() {
        // One read at a time; onMetadataChanged clears metadataTask, which allows the next.
        if (metadataTask == null && currentItem != null && currentItem.getTrackType().isStream()) {
            metadataTask = new StreamMetadataTask(this, 10000);
            // The thread pool keeps a slow read from holding up AsyncTasks on the default serial
            // executor.
            metadataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Object[]) new String[] { currentItem.getUri() });
        }
    }

//-----------------------------------------------------------------------------
    @Override
    public void onMetadataChanged(String title, String stationName) {
        // Cleared first so the timer's next tick can start a read.
        metadataTask = null;
        // The title, else the station's name; nothing found keeps the track's own title.
        String text = (title.length() > 0) ? title : stationName;
        // Only a change is broadcast, so repeated reads of an unchanged title stay quiet.
        if (text.length() > 0 && !text.equals(nowPlayingText)) {
            nowPlayingText = text;
            sendNowPlayingText();
        }
    }

    ////////////////////////////////////////
    // Playlist
    ////////////////////////////////////////

    /** The live object the screen handed over: the screens change its modes in place. */
    public Playlist getPlaylist() {
        return playlist;
    }

    public void setPlaylist(Playlist playlist) {
        // Kept as given, so changes the screen makes to the object show here.
        this.playlist = playlist;
    }

    /**
     * Brings the playlist handed over by setPlaylist in line with the service: its current track
     * becomes the one loaded here, its player state this state. With auto-play on, an idle service
     * starts the playlist's current track.
     */
    public void notifyPlaylistChanged() {
        if (playlist == null) {
            return;
        }
        if (state != PlaybackState.Stopped) {
            // Another playlist may hold the loaded track at a different index; when it holds none,
            // its own current track stays.
            int index = playlist.indexOfItem(currentItem);
            if (index != -1) {
                playlist.setCurrentTrack(index);
            }
        }
        // Also sent when stopped, so a new playlist learns the player is idle.
        playlist.setPlayerState(state);
        // Only before the first track ever: stop keeps currentItem set, so a stopped service does
        // not restart here.
        if (autoPlay && isIdle()) {
            play(playlist.getCurrentTrackIndex());
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        // Read only by notifyPlaylistChanged.
        this.autoPlay = autoPlay;
    }

    public RepeatMode getRepeatMode() {
        return (playlist != null) ? playlist.getRepeatMode() : RepeatMode.OFF;
    }

    public void setRepeatMode(RepeatMode repeatMode) {
        // Without a playlist the mode is dropped, and getRepeatMode reports OFF.
        if (playlist != null) {
            playlist.setRepeatMode(repeatMode);
        }
    }

    public PlaylistMode getPlaylistMode() {
        return (playlist != null) ? playlist.getPlaylistMode() : PlaylistMode.SEQUENTIAL;
    }

    ////////////////////////////////////////
    // Queries
    ////////////////////////////////////////

    public PlaybackState getState() {
        return state;
    }

    /** The track loaded or last played; null before the first. */
    public AudioItem getCurrentItem() {
        return currentItem;
    }

    public String getNowPlayingText() {
        return nowPlayingText;
    }

    /** True while a track is prepared: playing or paused. */
    public boolean hasCurrentTrack() {
        // Preparing does not count: the player cannot report position or duration yet.
        return state == PlaybackState.Playing || state == PlaybackState.Paused;
    }

    /** Milliseconds, or -1 while no track is prepared. */
    public int getCurrentPosition() {
        return hasCurrentTrack() ? player.getCurrentPosition() : -1;
    }

    /** Milliseconds, or -1 while no track is prepared (or for a live stream). */
    public int getDuration() {
        return hasCurrentTrack() ? player.getDuration() : -1;
    }

    public boolean isPlaying() {
        return state == PlaybackState.Playing;
    }

    public boolean isPaused() {
        return state == PlaybackState.Paused;
    }

    public boolean isStopped() {
        return state == PlaybackState.Stopped;
    }

    /** True while a track is under way: preparing, playing or paused. */
    public boolean isActive() {
        return state != PlaybackState.Stopped;
    }

    /** True before the first track is started. */
    public boolean isIdle() {
        // stop does not clear currentItem, so this stays false after the first track.
        return currentItem == null;
    }

    /** True when the current track plays from the network rather than from a bundled or cached file. */
    public boolean isStreaming() {
        // Stopped never counts as streaming, whatever the last track was.
        return streaming && state != PlaybackState.Stopped;
    }

    ////////////////////////////////////////
    // Broadcasts
    ////////////////////////////////////////

    private void setState(PlaybackState state) {
        this.state = state;
        if (playlist != null) {
            // The playlist takes the new state before listeners hear of it.
            playlist.setPlayerState(state);
        }
        Intent broadcastIntent = new Intent(PREFIX + "broadcast.STATE_CHANGED");
        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // Sent by name, so receivers do not depend on the constants' order.
        broadcastIntent.putExtra(PREFIX + "extra.STATE", state.name());
        broadcastIntent.putExtra(PREFIX + "extra.PLAYER_TYPE", 0);
        sendBroadcast(broadcastIntent);
    }

    private void sendNowPlayingText() {
        Intent broadcastIntent = new Intent(PREFIX + "broadcast.NOW_PLAYING_TEXT_CHANGED");
        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
        broadcastIntent.putExtra(PREFIX + "extra.NOW_PLAYING_TEXT", nowPlayingText);
        sendBroadcast(broadcastIntent);
    }

    private void sendTrackChanged() {
        Intent broadcastIntent = new Intent(PREFIX + "broadcast.TRACK_CHANGED");
        // Carries no extras; the new track is the one getCurrentItem returns.
        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
        sendBroadcast(broadcastIntent);
    }
}
