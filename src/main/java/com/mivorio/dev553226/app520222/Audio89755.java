/*
 * List activity that plays a fixed playlist through a bound audio service and a bound cache
 * service. onCreate builds the controls and either asks the playlist manager service to load a
 * saved playlist or builds one from resource arrays; onStart binds both services and registers
 * three receivers, and onStop saves the playlist, unbinds and unregisters. The receivers call back
 * into the package-visible methods here, so fields such as playlist, audioService, seekBar and
 * statusText are state shared with them. Repeat and shuffle modes live in a shared preferences
 * file and are pushed to the activity's and the service's playlist, while list position and player
 * state go to the activity's own preferences.
 */
package com.mivorio.dev553226.app520222;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.actionbarsherlock.widget.ShareActionProvider;

import java.io.File;
import java.io.IOException;

public class Audio89755 extends SherlockListActivity implements View.OnClickListener {

    /**
     * Returns a string describing the given item in the form
     * <p/>
     * trackname (album, artist, genre)
     * <p/>
     * followed by the item's URI when the item asks for it to be shared.
     *
     * @param item AudioItem to describe
     * @return the description wrapped in the "listening to" text
     */
    private String buildNowPlayingText(AudioItem item) {
        // The text starts empty and stays empty for a null item, so the result is then the
        // listening-to text around an empty part.
        String text = "";
        boolean first;

        if (item != null) {
            text = item.getTitle();
            // With no title the URI alone is used, or an empty string when that is missing too;
            // album, artist, genre and the URI suffix are then skipped.
            if (text == null || text.length() <= 0) {
                text = item.getUri();
                if (text != null && text.length() > 0) {
                    text = item.getUri();
                } else {
                    text = "";
                }
            } else {
                String album = item.getAlbum();
                String artist = item.getArtist();
                String genre = item.getGenre();
                boolean hasAlbum = (album != null && album.length() > 0);
                boolean hasArtist = (artist != null && artist.length() > 0);
                boolean hasGenre = (genre != null && genre.length() > 0);
                // Commas go only between parts that are present: for title "T" with no album,
                // artist "B" and genre "C" the text becomes "T (B, C)".
                if (hasAlbum || hasArtist || hasGenre) {
                    text = text + " (";
                    first = true;
                    if (hasAlbum) {
                        text += album;
                        first = false;
                    }
                    if (hasArtist) {
                        if (!first)
                            text += ", ";
                        text += artist;
                        first = false;
                    }
                    if (hasGenre) {
                        if (!first)
                            text += ", ";
                        text += genre;
                        first = false;
                    }
                    text += ")";
                }
                // A downloadable item gets its URI appended after a space, so the shared text
                // points to the file.
                if (item.isDownloadable()) {
                    if (text.length() > 0) {
                        text += " ";
                    }
                    text += item.getUri();
                }
            }
        } else {
            text = "";
        }
        // Every path, including a null item, ends in the listening-to format string.
        text = getString(R.string.listening_to, text);

        return text;
    }

    /**
     * Checks storage, playlist, item and track type in that order and shows a toast for the first
     * that fails; only a non-stream track on mounted external storage reaches SetRingtoneService,
     * which receives the item, the playlist folder and the sound type. getSoundTypeName throws for
     * a type other than ringtone, notification or alarm.
     */
    private void setAsSound(int index, int ringtoneType) {

        String storageState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(storageState)) {
            AudioItem item = null;
            if (playlist != null) {
                // An index outside the playlist leaves item null, which leads to the
                // could-not-get-item toast.
                if (playlist.isValidIndex(index)) {
                    item = playlist.getItem(index);
                }
                if (item != null) {
                    if (item.getTrackType().isStream()) {
                        Toast.makeText(this, getString(R.string.unable_to_set_live_stream, getSoundTypeName(ringtoneType)), Toast.LENGTH_LONG).show();
                    } else {
                        // A ringtone is refused when isNotGsmPhone returns false, that is when a
                        // telephony manager reports PHONE_TYPE_NONE; notification and alarm sounds
                        // skip this check.
                        if (!isNotGsmPhone() && ringtoneType == RingtoneManager.TYPE_RINGTONE) {
                            Toast.makeText(this, R.string.unable_to_set_ringtone_on_wifi, Toast.LENGTH_LONG).show();
                        } else {
                            Intent setRingtoneIntent = new Intent(this, SetRingtoneService.class);
                            setRingtoneIntent.putExtra("com.mivorio.dev553226.app520222.SetRingtoneService.AUDIO_ITEM", item);
                            setRingtoneIntent.putExtra("com.mivorio.dev553226.app520222.SetRingtoneService.AUDIO_FOLDER", playlist.getFolder());
                            setRingtoneIntent.putExtra("com.mivorio.dev553226.app520222.SetRingtoneService.RINGTONE_TYPE", ringtoneType);
                            startService(setRingtoneIntent);
                        }
                    }
                } else {
                    Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, getString(R.string.unable_to_set_no_external_storage, getSoundTypeName(ringtoneType)), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks the playlist manager service to load the saved JSON playlist, passing maxAgeMillis as
     * its maximum age: 86400000 ms (one day) from onCreate and onRestart, or 0 when track info was
     * being shown or fetched. The answer comes back as a PLAYLIST_LOADED or PLAYLIST_NOT_LOADED
     * broadcast.
     */
    private void requestPlaylistLoad(long maxAgeMillis) {
        Intent loadPlaylistIntent = new Intent("com.mivorio.dev553226.app520222.Audio89755.PlaylistManager.action.LOAD", null, this, Audio89755_PlaylistManager.class);
        loadPlaylistIntent.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILENAME", "Audio89755_playlist.json");
        loadPlaylistIntent.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.MAX_AGE_MILLISECS", maxAgeMillis);
        startService(loadPlaylistIntent);
    }

    /**
     * Binds the list to the current playlist, creating the adapter on first use and otherwise
     * swapping the playlist into the existing one, then restores the scroll spot saved by
     * savePreferences. A null listView makes the call do nothing.
     */
    final void refreshList(ListView listView) {

        if (listView != null) {
            if (getListAdapter() == null) {
                setListAdapter(new PlaylistAdapter(this, playlist, R.layout.audio_list_row_audio89755));
            } else {
                PlaylistAdapter adapter1 = (PlaylistAdapter) getListAdapter();
                if (adapter1 != null) {
                    adapter1.setPlaylist(playlist);
                }
            }
            SharedPreferences sp = getPreferences(Context.MODE_PRIVATE);
            if (sp != null) {
                int index = sp.getInt("listIndex", 0);
                int top = sp.getInt("listTop", 0);

                // Uses getListView() rather than the argument; with nothing saved both values are
                // 0, the top of the list.
                getListView().setSelectionFromTop(index, top);
            }

            // When pendingRestore is set and the service is idle, or stopped while holding another
            // playlist, playback starts at track 0; clearing the flag limits this to one start per
            // restore.
            if (pendingRestore && playlist != null && audioService != null) {
                boolean isCurrentPlaylist = playlist.isSamePlaylist(audioService.getPlaylist());
                if (audioService.isIdle()
                        || (audioService.isStopped() && !isCurrentPlaylist)) {
                    // Start playing the first track
                    playTrackAt(0);
                }
                pendingRestore = false;
            }
        }
    }

    /**
     * Fills the track info fields from the item and the stream metadata.
     */
    final void setTrackInfo(AudioItem item, TrackInfo metadata) {
        // The test against TrackInfo.empty() is reference equality, so only that object or null
        // takes the plain branch; item must not be null, as its title and description are read on
        // every path.
        if (metadata != null && metadata != TrackInfo.empty()) {
            String lineSeparator = System.getProperty("line.separator");
            // With a song title the dialog title becomes the item title, a blank line, then the
            // song title.
            if (metadata.getSongTitle().length() > 0) {
                trackInfoTitle = item.getTitle() + lineSeparator + lineSeparator + metadata.getSongTitle();
            } else {
                trackInfoTitle = item.getTitle();
            }
            // The status line reads online for any non-zero stream status, followed by listener
            // counts, peak, maximum and bitrate, each on its own line.
            trackInfoShoutcast = new StringBuilder()
                    .append(metadata.getStreamStatus() != 0
                            ? getString(R.string.metadata_status_online)
                            : getString(R.string.metadata_status_offline))
                    .append(lineSeparator)
                    .append(getString(R.string.metadata_current_listeners,
                            Integer.valueOf(metadata.getCurrentListeners()),
                            Integer.valueOf(metadata.getUniqueListeners())))
                    .append(lineSeparator)
                    .append(getString(R.string.metadata_peak_listeners,
                            Integer.valueOf(metadata.getPeakListeners())))
                    .append(lineSeparator)
                    .append(getString(R.string.metadata_max_listeners,
                            Integer.valueOf(metadata.getMaxListeners())))
                    .append(lineSeparator)
                    .append(getString(R.string.metadata_bitrate,
                            Integer.valueOf(metadata.getBitrate())))
                    .toString();
        } else {
            trackInfoTitle = item.getTitle();
            trackInfoShoutcast = "";
        }
        // Artist, album and year are always blanked here, so onPrepareDialog hides those rows of
        // the dialog.
        trackInfoArtist = "";
        trackInfoAlbum = "";
        trackInfoYear = "";
        trackInfoDescription = item.getDescription();
    }

    /**
     * Ends a track-info fetch: the running task and pending item are forgotten, then
     * PlayTrackDialogTask with the result is posted to uiHandler so it runs on the thread that
     * created the activity.
     */
    final void postTrackInfo(final AudioItem item, final TrackInfo metadata) {
        infoTask = null;
        pendingInfoItem = null;
        if (uiHandler != null) {
            uiHandler.post(new PlayTrackDialogTask(this, item, metadata));
        }
    }

    /**
     * Newly loaded track info is shown from its top; only a dialog restored with the activity
     * keeps its saved scroll position.
     */
    final void refreshControls() {
        trackInfoScrollY = 0;
    }

    /**
     * Forgets the finished or cancelled track-info fetch.
     */
    final void clearInfoTask() {
        infoTask = null;
        pendingInfoItem = null;
    }

    /**
     * Runs at the end of every audio service connect, once the playback state is known: starts a
     * new pass of the cache-state task over this playlist, cancelling one still running.
     */
    final void onPlaylistLoaded() {
        // Cancels any earlier pass first, so at most one cache-state task runs at a time.
        onCacheDisconnected();
        pendingInfoLoader = new CacheStateTask();
        // The task gets this activity through its field before execute starts it.
        pendingInfoLoader.audio = this;
        pendingInfoLoader.execute();
    }

    /**
     * A running cache-state task would touch the lost cache service, so it is cancelled.
     */
    final void onCacheDisconnected() {
        if (pendingInfoLoader != null) {
            pendingInfoLoader.cancel(true);
            pendingInfoLoader = null;
        }
    }

    /**
     * Only SHUFFLE shows the shuffle-on icon; SEQUENTIAL and any other mode show shuffle-off. mode
     * must not be null, since the switch reads it.
     */
    private void updateShuffleIndicator(PlaylistMode mode) {
        ImageView shuffleIndicator = (ImageView) findViewById(R.id.indicator_shuffle);
        if (shuffleIndicator != null) {
            switch (mode) {
                case SEQUENTIAL:
                    // Show "Shuffle OFF" icon
                    shuffleIndicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_off));
                    break;
                case SHUFFLE:
                    // Show "Shuffle ON" icon
                    shuffleIndicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_on));
                    break;
                default:
                    shuffleIndicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_off));
                    break;
            }
        }
    }

    /**
     * Applies the mode to the activity's playlist and to the service's playlist, updates the icon,
     * stores it as PLAYLIST_MODE and toasts the message when one is given.
     */
    private void setShuffleMode(PlaylistMode mode, String message) {
        if (playlist != null) {
            playlist.setPlaylistMode(mode);
            if (mode == PlaylistMode.SHUFFLE) {
                // Each switch to SHUFFLE calls shuffle again; switching to SEQUENTIAL only passes
                // the mode.
                playlist.shuffle();
            }
        }
        Playlist servicePlaylist = null;
        if (audioService != null) {
            servicePlaylist = audioService.getPlaylist();
        }
        if (servicePlaylist != null) {
            servicePlaylist.setPlaylistMode(mode);
            // The service copy is shuffled only when its order differs from the activity's
            // playlist, or when there is no activity playlist, so a service playlist that already
            // matches the freshly shuffled one is not shuffled a second time.
            if (mode == PlaylistMode.SHUFFLE &&
                    (playlist != null ? !servicePlaylist.hasSameOrder(playlist) : true)) {
                servicePlaylist.shuffle();
            }
        }
        updateShuffleIndicator(mode);
        // Stored in the AudioActivity preferences file that getPlaylistMode reads, so the choice
        // outlives the activity.
        SharedPreferences sp = getSharedPreferences("com.mivorio.dev553226.app520222.AudioActivity",
                Context.MODE_PRIVATE);
        if (sp != null) {
            SharedPreferences.Editor spe = sp.edit();
            if (spe != null) {
                spe.putString("PLAYLIST_MODE", mode.name());
                // commit writes the value before returning, so a getPlaylistMode call right after
                // sees it.
                spe.commit();
            }
        }
        if (message != null && message.length() > 0) {
            showToast(message);
        }
    }

    /**
     * Three icons for OFF, ONE_TRACK and ALL_TRACKS; any other value shows the off icon.
     */
    private void updateRepeatIndicator(RepeatMode mode) {
        ImageView indicator = (ImageView) findViewById(R.id.indicator_repeat);
        if (indicator != null) {
            switch (mode) {
                case OFF:
                    // Show "Repeat OFF" icon
                    indicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_off));
                    break;
                case ONE_TRACK:
                    // Show "Repeat one" icon
                    indicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_one));
                    break;
                case ALL_TRACKS:
                    // Show "Repeat all" icon
                    indicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_all));
                    break;
                default:
                    indicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_off));
                    break;
            }
        }
    }

    /**
     * Sets the mode on the service and on the activity's playlist, each only when present, then
     * updates the icon and stores the name as REPEAT_MODE for getRepeatMode; a non-empty message
     * is toasted.
     */
    private void setRepeatMode(RepeatMode mode, String message) {
        if (audioService != null) {
            audioService.setRepeatMode(mode);
        }
        if (playlist != null) {
            playlist.setRepeatMode(mode);
        }
        updateRepeatIndicator(mode);

        SharedPreferences sp = getSharedPreferences("com.mivorio.dev553226.app520222.AudioActivity",
                Context.MODE_PRIVATE);
        if (sp != null) {
            SharedPreferences.Editor spe = sp.edit();
            if (spe != null) {
                spe.putString("REPEAT_MODE", mode.name());
                spe.commit();
            }
        }
        if (message != null && message.length() > 0) {
            showToast(message);
        }
    }

    /**
     * Pause is shown only when playing is true and the service holds this playlist; in every other
     * case play is shown. The buttons are looked up once and kept in fields, and a missing view is
     * skipped.
     */
    final void updatePlayPauseButtons(boolean playing) {
        if (playing && isPlayingPlaylist()) {
            if (playButton == null) {
                playButton = (ImageButton) findViewById(R.id.play);
            }
            if (playButton != null) {
                playButton.setVisibility(View.GONE);
            }
            if (pauseButton == null) {
                pauseButton = (ImageButton) findViewById(R.id.pause);
            }
            if (pauseButton != null) {
                pauseButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (playButton == null) {
                playButton = (ImageButton) findViewById(R.id.play);
            }
            if (playButton != null) {
                playButton.setVisibility(View.VISIBLE);
            }
            if (pauseButton == null) {
                pauseButton = (ImageButton) findViewById(R.id.pause);
            }
            if (pauseButton != null) {
                pauseButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * True only when the cache service is bound, the URI is non-empty and the file the cache
     * service maps that URI to exists on disk.
     */
    final boolean isCached(String uri) {
        return cacheService != null && uri != null && uri.length() > 0
                && new File(cacheService.getCacheFile(uri)).exists();
    }

    /**
     * True for a non-null string that differs from lastBadHtml; null always gives false.
     * onPrepareDialog uses it on a stream URI so a URI equal to lastBadHtml posts empty info
     * instead of being fetched.
     */
    final boolean isDifferentFromLastHtml(String html) {
        boolean isDifferent = false;
        if (html != null) {
            if (!html.equals(lastBadHtml)) {
                isDifferent = true;
            }
        }
        return isDifferent;
    }

    /**
     * Makes index the current track and asks the service to play it: the service is handed this
     * playlist and told it changed, autoplay is turned off, and the play intent carries the index.
     * The list adapter must already be set.
     */
    final void playTrackAt(int index) {
        if (playlist != null) {
            playlist.setCurrentTrack(index);
        }
        // The item is read through the adapter; with a null item or an unbound service nothing
        // plays, though the playlist's current track has already moved.
        AudioItem item = (AudioItem) getListAdapter().getItem(index);
        if (item != null) {
            if (audioService != null) {
                audioService.setPlaylist(playlist);
                audioService.notifyPlaylistChanged();
                audioService.setAutoPlay(false);
                Intent intent = new Intent(audioService.getPlayAction(), null, this, audioService.getClass());
                intent.putExtra("com.mivorio.dev553226.app520222.extra.TRACK_INDEX", index);
                startService(intent);
                // Clearing the cached title view makes the next updateSeekBar set the title from
                // the service again.
                trackTitleView = null;
                // When not bound, binding with the same intent starts and serviceBinding keeps
                // onStart from binding a second time; when bound, the seek bar is refreshed now.
                if (!serviceBound) {
                    serviceBinding = true;
                    bindService(intent, audioConnection, BIND_AUTO_CREATE);
                } else {
                    updateSeekBar();
                }
            }
        }
    }

    /**
     * Hands the new playlist to the audio service. When the service is playing another
     * playlist it is left untouched; otherwise the service's current track stays selected.
     */
    final void syncServicePlaylist(Playlist newPlaylist) {
        if (audioService != null && newPlaylist != null) {
            Playlist currentServicePlaylist = audioService.getPlaylist();
            if (currentServicePlaylist != null) {
                Playlist.prepareComparison();
                // Compares against the activity's current playlist field, not newPlaylist; when
                // they are identical the track search is skipped and only the player state is
                // copied.
                if (!currentServicePlaylist.isIdenticalTo(playlist)) {
                    if (!currentServicePlaylist.isSamePlaylist(newPlaylist)) {
                        return;
                    }
                    // The service's index is kept while it still points at the item the service is
                    // playing; otherwise the playing item is looked up in the new playlist, first
                    // as an item and then by URI.
                    int index = currentServicePlaylist.getCurrentTrackIndex();
                    if (index == -1 ||
                            !AudioItem.isSameTrack(currentServicePlaylist.getItem(index), audioService.getCurrentItem())) {
                        AudioItem current = audioService.getCurrentItem();
                        if (current != null) {
                            index = newPlaylist.indexOfItem(current);
                            if (index == -1) {
                                // last resort, find by URI
                                index = newPlaylist.indexOfUri(current.getUri());
                            }
                        } else {
                            index = -1;
                        }
                    }
                    if (newPlaylist.isValidIndex(index)) {
                        newPlaylist.setCurrentTrack(index);
                    }
                }
                // The service's playback state is copied so the new playlist reports the same
                // state.
                newPlaylist.setPlayerState(audioService.getState());
            }
            // Also reached when the service has no playlist, in which case the new one is
            // installed unchanged.
            audioService.setPlaylist(newPlaylist);
            audioService.notifyPlaylistChanged();
        }
    }

    /**
     * Shows the message in a reused Toast.
     *
     * @param message the text to show; nothing is shown when empty
     */
    private void showToast(String message) {
        if (message != null && message.length() > 0) {
            // One Toast is created on first use and reused, so each new message replaces the text
            // shown instead of queueing another toast.
            if (toast == null) {
                toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
            }
            if (toast != null) {
                toast.setText(message);
                toast.show();
            }
        }
    }

    /**
     * Maps a RingtoneManager type to the name used in the storage and stream error toasts; any
     * other value throws IllegalArgumentException.
     */
    private String getSoundTypeName(int ringtoneType) {

        String name;

        switch (ringtoneType) {
            case RingtoneManager.TYPE_RINGTONE:
                name = getString(R.string.ringtone);
                break;
            case RingtoneManager.TYPE_NOTIFICATION:
                name = getString(R.string.notification_sound);
                break;
            case RingtoneManager.TYPE_ALARM:
                name = getString(R.string.alarm_sound);
                break;
            default:
                throw new IllegalArgumentException("Invalid type: " + ringtoneType);
        }

        return name;
    }

    /**
     * The view is looked up once and kept; a layout without it makes the call do nothing.
     */
    private void setTotalTime(String time) {
        if (timeTotalView == null) {
            timeTotalView = (TextView) findViewById(R.id.time_total);
        }
        if (timeTotalView != null) {
            timeTotalView.setText(time);
        }
    }

    /**
     * Same lazy lookup as setTotalTime; the receiver calls this for each position broadcast.
     */
    final void setCurrentTime(String time) {
        if (timeCurrentView == null) {
            timeCurrentView = (TextView) findViewById(R.id.time_current);
        }
        if (timeCurrentView != null) {
            timeCurrentView.setText(time);
        }
    }

    /**
     * Builds a playlist with the stored modes and no tracks added here, publishes it as the
     * manager's current playlist and sends the manager the four track resource arrays to expand
     * into it, saving afterwards. The result comes back as PLAYLIST_EXPANDED or ERROR, whose
     * handlers read the playlist from the manager and hide the progress shown here.
     */
    final void expandPlaylist() {
        Intent expandPlaylistIntent = new Intent("com.mivorio.dev553226.app520222.Audio89755.PlaylistManager.action.EXPAND", null, getApplicationContext(), Audio89755_PlaylistManager.class);

        Playlist playlist2 = new PlaylistBuilder(this)
            .setPlaylistId("Audio89755/playlist_520222_553226_89755")
            .setExpandMode(ExpandMode.AUTOMATIC)
            .setPlaylistMode(getPlaylistMode())
            .setRepeatMode(getRepeatMode())
            .setOwnerClassName(getClass().getName())
            .build();
        if (playlist2 != null) {
            // Remember it for use when the PlaylistManager broadcasts that it is
            // finished expanding
            Audio89755_PlaylistManager.setCurrentPlaylist(playlist2);

            // wake up the PlaylistManager
            expandPlaylistIntent.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILES_RES_ID", R.array.Audio89755_track_files);
            expandPlaylistIntent.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.TITLES_RES_ID", R.array.Audio89755_track_titles);
            expandPlaylistIntent.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.DESCRIPTIONS_RES_ID", R.array.Audio89755_track_descriptions);
            expandPlaylistIntent.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.TRACK_TYPES_RES_ID", R.array.Audio89755_track_types);
            expandPlaylistIntent.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILENAME", "Audio89755_playlist.json");
            expandPlaylistIntent.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.SAVE_AFTER_EXPANDING", true);
            startService(expandPlaylistIntent);
            // Before the options menu exists this only records the request, and
            // onCreateOptionsMenu shows the spinner later.
            showProgressAction();
        } else {
            // We could not build a playlist to expand
            Toast.makeText(this, R.string.unable_to_expand_playlist, Toast.LENGTH_LONG).show();
            // When no playlist could be built the list is redrawn with whatever playlist the
            // activity already holds.
            refreshList(getListView());
        }
    }

    /**
     * statusText is updated even when no title view exists, so the receivers and
     * onSaveInstanceState see the latest text.
     */
    final void setTrackTitle(String text) {
        statusText = text;
        if (trackTitleView == null) {
            trackTitleView = (TextView) findViewById(R.id.track_title);
        }
        if (trackTitleView != null) {
            trackTitleView.setText(text);
        }
    }

    /**
     * Returns the repeat mode saved in the AudioActivity shared preferences. If none
     * can be read, it falls back to the playlist's mode, then the audio service's
     * mode, then RepeatMode.OFF.
     *
     * @return the repeat mode to use
     */
    final RepeatMode getRepeatMode() {
        RepeatMode mode = null;
        SharedPreferences sp = getSharedPreferences("com.mivorio.dev553226.app520222.AudioActivity",
                Context.MODE_PRIVATE);
        if (sp != null) {
            // valueOf throws IllegalArgumentException for a stored name that is not a RepeatMode;
            // with nothing stored the OFF default is read, so the fallbacks below run only when
            // the preferences object is null.
            mode = RepeatMode.valueOf(sp.getString("REPEAT_MODE", RepeatMode.OFF.name()));
        }
        if (mode == null) {
            if (playlist != null) {
                mode = playlist.getRepeatMode();
            } else if (audioService != null) {
                mode = audioService.getRepeatMode();
            } else {
                mode = RepeatMode.OFF;
            }
        }
        return mode;
    }

    /**
     * Returns the shuffle mode saved in the AudioActivity shared preferences. If none
     * can be read, it falls back to the playlist's mode, then the audio service's
     * mode, then PlaylistMode.SEQUENTIAL.
     *
     * @return the shuffle mode to use
     */
    final PlaylistMode getPlaylistMode() {
        PlaylistMode mode = null;
        SharedPreferences sp = getSharedPreferences("com.mivorio.dev553226.app520222.AudioActivity",
                Context.MODE_PRIVATE);
        if (sp != null) {
            // Same rule as getRepeatMode: an unknown stored name throws, a missing one reads
            // SEQUENTIAL, and the fallbacks run only without a preferences object.
            mode = PlaylistMode.valueOf(sp.getString("PLAYLIST_MODE", PlaylistMode.SEQUENTIAL.name()));
        }
        if (mode == null) {
            if (playlist != null) {
                mode = playlist.getPlaylistMode();
            } else if (audioService != null) {
                mode = audioService.getPlaylistMode();
            } else {
                mode = PlaylistMode.SEQUENTIAL;
            }
        }
        return mode;
    }

    /**
     * Saves the first visible row and its pixel offset for refreshList, plus the playlist's player
     * state by name and its current track index, in the activity's own preferences.
     */
    private void savePreferences() {
        int index = getListView().getFirstVisiblePosition();
        View v = getListView().getChildAt(0);
        // The first child's top is negative when the row is scrolled partly out: row 5 first with
        // 12 pixels hidden stores listIndex 5 and listTop -12; an empty list stores 0.
        int top = (v == null) ? 0 : v.getTop();
        SharedPreferences sp = getPreferences(MODE_PRIVATE);
        if (sp != null) {
            SharedPreferences.Editor ed = sp.edit();
            if (ed != null) {
                ed.putInt("listIndex", index);
                ed.putInt("listTop", top);
                if (playlist != null) {
                    ed.putString("playerState", playlist.getPlayerState().name());
                    ed.putInt("currentTrack", playlist.getCurrentTrackIndex());
                }
                ed.commit();
            }
        }
    }

    /**
     * Returns <code>true</code> if the audio service and the playlist exist and
     * the service is using this activity's playlist.
     */
    final boolean isPlayingPlaylist() {
        return (audioService != null &&
                playlist != null &&
                playlist.isSamePlaylist(audioService.getPlaylist()));
    }

    final void stopTimeBlink() {
        // The blink is stopped only once the time view exists. Making the view visible again
        // undoes any blinking while paused.
        if (timeBlinker != null && timeCurrentView != null) {
            timeBlinker.stop();
            timeCurrentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True when no telephony manager is available or its phone type is anything but
     * PHONE_TYPE_NONE; false only for a reported type of NONE.
     */
    private boolean isNotGsmPhone() {
        TelephonyManager telMan = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        return (telMan == null || telMan.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE);
    }

    /**
     * Builds a plain-text share intent whose text comes, in order, from the service's current
     * track, the playlist's current track, or the app label. For service text "Song" on a
     * downloadable item with URI u, the text is the listening-to text of "Song", a space and u.
     */
    private Intent createShareIntent() {
        String description = "";
        if (audioService != null && audioService.hasCurrentTrack()) {
            String text = audioService.getNowPlayingText();
            // The service's no-track placeholder is not shared as a title, though a downloadable
            // URI is still added.
            if (text != null && text.length() > 0 &&
                    !text.equals(getString(R.string.no_track))) {
                description = getString(R.string.listening_to, text);
            }
            AudioItem item = audioService.getCurrentItem();
            if (item != null && item.isDownloadable()) {
                if (description.length() > 0) {
                    description += " ";
                }
                description += item.getUri();
            }
        } else if (playlist != null && playlist.getCurrentTrackIndex() != -1) {
            description = buildNowPlayingText(playlist.getCurrentItem());
        }
        // Falls back to the app label so the shared text is never empty.
        if (description.length() == 0) {
            description = getString(R.string.listening_to,
                    AppUtils.getLabel(this, themeId));
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, description);

        return shareIntent;
    }

    /**
     * The spinner needs the refresh menu item; until onCreateOptionsMenu sets it, progressPending
     * records the request so the menu can show it when built.
     */
    private void showProgressAction() {
        if (refreshMenuItem != null) {
            refreshMenuItem.setActionView(R.layout.actionbar_indeterminate_progress);
            progressPending = false;
        } else {
            progressPending = true;
        }
    }

    /**
     * Puts the seek bar and elapsed time back to zero for a stopped track; the total time is left
     * unchanged.
     */
    final void resetSeekBar() {
        if (seekBar == null) {
            seekBar = (SeekBar) findViewById(R.id.seekbar);
        }
        if (seekBar != null) {
            seekBar.setProgress(0);
        }
        setCurrentTime("0:00");
    }

    /**
     * Also clears progressPending, so a request made before the menu existed is not shown later.
     */
    final void hideProgressAction() {
        if (refreshMenuItem != null) {
            refreshMenuItem.setActionView(null);
        }
        progressPending = false;
    }

    /**
     * Enables the seek bar and shows the service's position and duration when the
     * service is playing this activity's playlist; disables it otherwise.
     */
    final void updateSeekBar() {
        // Looked up on every call, since onStop clears the field.
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        if (seekBar != null) {
            if (audioService != null && isPlayingPlaylist()) {
                seekBar.setEnabled(true);
                if (audioService.hasCurrentTrack()) {
                    int duration = audioService.getDuration();
                    // The max is the service duration, and positions from POSITION_CHANGED
                    // broadcasts use the same scale.
                    seekBar.setMax(duration);
                    // Sets the title from the service only when the title view was cleared, as
                    // playTrackAt and onStop do.
                    if (trackTitleView == null) {
                        setTrackTitle(audioService.getNowPlayingText());
                    }
                    int position = audioService.getCurrentPosition();
                    // -1 from the service means no position, so the bar and elapsed time show
                    // zero; the same rule applies to the duration below.
                    if (position != -1) {
                        seekBar.setProgress(position);
                        setCurrentTime(TimeFormatter.format(position));
                    } else {
                        seekBar.setProgress(0);
                        setCurrentTime("0:00");
                    }
                    duration = audioService.getDuration();
                    if (duration != -1) {
                        setTotalTime(TimeFormatter.format(duration));
                    } else {
                        setTotalTime("0:00");
                    }
                    // While playing, progressRunnable is posted one second later to keep the bar
                    // moving.
                    if (audioService.isPlaying()) {
                        seekBar.postDelayed(progressRunnable, 1000);
                    }
                } else {
                    seekBar.setProgress(0);
                }
                // A new listener is attached on each call and replaces the previous one.
                seekBar.setOnSeekBarChangeListener(new ProgressSeekListener2(this));
                updatePlayPauseButtons(audioService.isPlaying());
            } else {
                seekBar.setEnabled(false);
            }
        }
    }

    /**
     * The manager reads the playlist to save from its static current playlist, so that is set
     * before the service starts; the file name matches the one requestPlaylistLoad uses.
     */
    final void savePlaylist() {
        Intent savePlaylistIntent = new Intent("com.mivorio.dev553226.app520222.Audio89755.PlaylistManager.action.SAVE", null, this, Audio89755_PlaylistManager.class);
        savePlaylistIntent.putExtra("com.mivorio.dev553226.app520222.PlaylistManager.extra.FILENAME", "Audio89755_playlist.json");
        Audio89755_PlaylistManager.setCurrentPlaylist(playlist);
        startService(savePlaylistIntent);
    }

    /**
     * Nothing happens if the blinker was not created.
     */
    final void startTimeBlink() {
        if (timeBlinker != null) {
            timeBlinker.start();
        }
    }

    /**
     * The icons follow the stored preferences, not the playlist's own fields.
     */
    final void updateModeIndicators() {
        updateShuffleIndicator(getPlaylistMode());
        updateRepeatIndicator(getRepeatMode());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * ActivityRouter is told before the default back handling runs.
     */
    @Override
    public void onBackPressed() {

        ActivityRouter.onBackPressed(this);

        super.onBackPressed();
    }

    /**
     * Dispatches the control buttons and mode indicators by view id; a null view is ignored.
     */
    @Override
    public void onClick(View view) {
        if (view != null) {
            int viewId = view.getId();
            if (viewId == R.id.play) {
                if (audioService != null) {
                    // Play always hands this playlist to the service first, so pressing play moves
                    // the service off any other playlist; the track is the playlist's current one,
                    // or 0 without a playlist.
                    audioService.setPlaylist(playlist);
                    audioService.notifyPlaylistChanged();
                    Intent intent = new Intent(audioService.getPlayAction(), null, this, audioService.getClass());
                    intent.putExtra("com.mivorio.dev553226.app520222.extra.TRACK_INDEX", (playlist != null ? playlist.getCurrentTrackIndex() : 0));
                    intent.putExtra("com.mivorio.dev553226.app520222.extra.PLAYER_TYPE", 0);
                    startService(intent);
                }
            } else if (viewId == R.id.pause) {
                if (audioService != null) {
                    startService(new Intent(audioService.getPauseAction(), null, this, audioService.getClass()));
                }
            } else if (viewId == R.id.stop) {
                if (audioService != null) {
                    startService(new Intent(audioService.getStopAction(), null, this, audioService.getClass()));
                }
            } else if (viewId == R.id.prev) {
                // Previous and next go to the service only when it plays this playlist; otherwise
                // only the current track marked in the list moves, and nothing starts playing.
                if (isPlayingPlaylist()) {
                    startService(new Intent(audioService.getPreviousAction(), null, this, audioService.getClass()));
                } else {
                    if (playlist != null) {
                        playlist.previous();
                        BaseAdapter adapter = ((BaseAdapter) getListAdapter());
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (viewId == R.id.next) {
                if (isPlayingPlaylist()) {
                    startService(new Intent(audioService.getNextAction(), null, this, audioService.getClass()));
                } else {
                    if (playlist != null) {
                        playlist.next(AdvanceReason.MANUAL);
                        BaseAdapter adapter = ((BaseAdapter) getListAdapter());
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (viewId == R.id.indicator_shuffle_box) {
                // Toggles between the two shuffle modes, reading the stored mode to decide.
                if (getPlaylistMode() == PlaylistMode.SEQUENTIAL) {
                    setShuffleMode(PlaylistMode.SHUFFLE, getString(R.string.audio_shuffle_is_on));
                } else {
                    setShuffleMode(PlaylistMode.SEQUENTIAL, getString(R.string.audio_shuffle_is_off));
                }
            } else if (viewId == R.id.indicator_repeat_box) {
                // Advance to next repeat mode
                RepeatMode curMode = getRepeatMode();
                // Cycles OFF to ONE_TRACK to ALL_TRACKS and back to OFF, each step toasting its
                // message.
                switch (curMode) {
                    case OFF:
                        // Change from "Repeat off" to "Repeat one"
                        setRepeatMode(RepeatMode.ONE_TRACK, getString(R.string.repeating_current_song));
                        break;
                    case ONE_TRACK:
                        // Change from "Repeat one" to "Repeat all"
                        setRepeatMode(RepeatMode.ALL_TRACKS, getString(R.string.repeating_all_songs));
                        break;
                    case ALL_TRACKS:
                        // Change from "Repeat all" to "Repeat off"
                        setRepeatMode(RepeatMode.OFF, getString(R.string.repeat_is_off));
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Menu items carry the list position as the item id and the action as the group id; listOffset
     * is added to turn the position into a playlist index. Every recognised group counts as
     * handled even when its action is skipped, so only unknown groups or an id of -1 reach the
     * superclass.
     */
    @Override
    public boolean onContextItemSelected(android.view.MenuItem item) {

        boolean handled = false;
        int listItemIndex = item.getItemId();
        if (listItemIndex != -1) {
            listItemIndex += listOffset;
            int groupId = item.getGroupId();
            switch (groupId) {

                case 1:
                    // The flag is checked again here as well as when the menu entry was added.
                    if (ringtoneEnabled) {
                        setAsSound(listItemIndex, RingtoneManager.TYPE_RINGTONE);
                    }
                    handled = true;
                    break;

                case 2:
                    if (notificationEnabled) {
                        setAsSound(listItemIndex, RingtoneManager.TYPE_NOTIFICATION);
                    }
                    handled = true;
                    break;

                case 3:
                    if (alarmEnabled) {
                        setAsSound(listItemIndex, RingtoneManager.TYPE_ALARM);
                    }
                    handled = true;
                    break;

                case 4:    // Share

                    if (shareEnabled) {
                        Intent shareIntent = null;
                        if (playlist != null) {
                            AudioItem audioItem = playlist.getItem(listItemIndex);
                            if (audioItem != null) {
                                String description = buildNowPlayingText(audioItem);
                                if (description.length() == 0) {
                                    description = getString(R.string.listening_to,
                                            AppUtils.getLabel(Audio89755.this, themeId));
                                }
                                shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("text/plain");
                                shareIntent.putExtra(Intent.EXTRA_TEXT, description);
                            } else {
                                Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
                        }
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    handled = true;
                    break;
                case 6:        // Track info

                    if (playlist != null) {
                        AudioItem audioItem = playlist.getItem(listItemIndex);
                        if (audioItem != null) {
                            audioItem.getTrackType().isStream();
                            // The item is kept for onPrepareDialog, which starts the fetch when
                            // progress dialog 3 is prepared.
                            pendingInfoItem = audioItem;
                            showDialog(3);
                        }
                    }
                    handled = true;
                    break;
                case 11: // Download and play when ready
                    if (playlist != null) {
                        AudioItem item2 = playlist.getItem(listItemIndex);
                        // Streams and items that are not downloadable are skipped.
                        if (item2 != null && item2.isDownloadable() && !item2.getTrackType().isStream()) {
                            // With the cache service bound, download is called directly; otherwise
                            // a DOWNLOAD intent carries the URI and an autoplay flag, true here so
                            // the track plays once ready.
                            if (cacheService != null) {
                                cacheService.download(item2.getUri(), false, true);
                            } else {
                                Intent downloadIntent = new Intent("com.mivorio.dev553226.app520222.AudioCache.action.DOWNLOAD", null, getApplicationContext(), AudioCacheService.class);
                                downloadIntent.putExtra("com.mivorio.dev553226.app520222.extra.FROM_URI", item2.getUri());
                                downloadIntent.putExtra("com.mivorio.dev553226.app520222.extra.AUTOPLAY", true);
                                startService(downloadIntent);
                            }
                        }
                    }
                    handled = true;
                    break;
                case 12: // Download
                    if (playlist != null) {
                        AudioItem item3 = playlist.getItem(listItemIndex);
                        if (item3 != null && item3.isDownloadable() && !item3.getTrackType().isStream()) {
                            if (cacheService != null) {
                                // Same as group 11, but the autoplay flag is false.
                                cacheService.download(item3.getUri(), false, false);
                            } else {
                                Intent downloadIntent = new Intent("com.mivorio.dev553226.app520222.AudioCache.action.DOWNLOAD", null, getApplicationContext(), AudioCacheService.class);
                                downloadIntent.putExtra("com.mivorio.dev553226.app520222.extra.FROM_URI", item3.getUri());
                                downloadIntent.putExtra("com.mivorio.dev553226.app520222.extra.AUTOPLAY", false);
                                startService(downloadIntent);
                            }
                        }
                    }
                    handled = true;
                    break;

                case 13: // Cancel download
                    // Cancelling needs the bound cache service; while it is unbound nothing is
                    // sent.
                    if (playlist != null && cacheService != null) {
                        AudioItem item4 = playlist.getItem(listItemIndex);
                        if (item4 != null) {
                            cacheService.cancelDownload(item4.getUri());
                        }
                    }
                    handled = true;
                    break;

                case 14:

                    // Groups 14 and 15 both play the chosen track through playTrackAt.
                    playTrackAt(listItemIndex);
                    handled = true;
                    break;

                case 15:

                    playTrackAt(listItemIndex);
                    handled = true;
                    break;

                case 16: // Pause

                    if (audioService != null && playlist != null) {
                        Playlist servicePlaylist = audioService.getPlaylist();
                        boolean isPlayingPlaylist = playlist.isSamePlaylist(servicePlaylist);
                        // Pause, like stop below, acts only when the service plays this playlist
                        // and the row is its current track; other rows are ignored.
                        boolean isNowPlaying = isPlayingPlaylist && playlist.isCurrentTrack(listItemIndex);
                        if (isNowPlaying) {
                            audioService.notifyPlaylistChanged();
                            audioService.setAutoPlay(false);
                            startService(new Intent(audioService.getPauseAction(), null, this, audioService.getClass()));
                        }
                    }
                    handled = true;
                    break;

                case 17: // Stop

                    if (audioService != null && playlist != null) {
                        Playlist servicePlaylist = audioService.getPlaylist();
                        boolean isPlayingPlaylist = playlist.isSamePlaylist(servicePlaylist);
                        boolean isNowPlaying = isPlayingPlaylist && playlist.isCurrentTrack(listItemIndex);
                        if (isNowPlaying) {
                            audioService.notifyPlaylistChanged();
                            audioService.setAutoPlay(false);
                            startService(new Intent(audioService.getStopAction(), null, this, audioService.getClass()));
                        }
                    }
                    handled = true;
                    break;

                case 18:

                    // Restart: the track seeks back to 0 if it is the one playing, and its cached
                    // entry's saved position is reset
                    if (audioService != null && playlist != null) {
                        boolean isPlayingPlaylist = playlist.isSamePlaylist(audioService.getPlaylist());
                        boolean doAction = isPlayingPlaylist && playlist.isCurrentTrack(listItemIndex);
                        boolean changed = false;
                        if (doAction) {
                            audioService.notifyPlaylistChanged();
                            audioService.setAutoPlay(false);
                            audioService.seekTo(0);
                            changed = true;
                        }
                        if (cacheService != null) {
                            // The cached entry is reset even when the track was not playing, and
                            // the list is redrawn to show the change.
                            cacheService.setCurrent(playlist.getTrackUri(listItemIndex), 0);
                            changed = true;
                        }
                        if (changed) {
                            BaseAdapter adapter = ((BaseAdapter) getListAdapter());
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                    handled = true;
                    break;

                case 19: // Delete file

                    if (playlist != null) {
                        AudioItem item6 = playlist.getItem(listItemIndex);
                        if (item6 != null) {

                            // Remove cached or offline file
                            if (cacheService != null) {
                                // When the cache service is unbound, a DELETE intent with the URI
                                // is sent to AudioCacheService instead.
                                cacheService.delete(item6.getUri());
                            } else {
                                Intent cancelIntent = new Intent("com.mivorio.dev553226.app520222.AudioCache.action.DELETE", null, getApplicationContext(), AudioCacheService.class);
                                cancelIntent.putExtra("com.mivorio.dev553226.app520222.extra.FROM_URI", item6.getUri());
                                startService(cancelIntent);
                            }
                        }
                    }
                    handled = true;
                    break;
            }
        }
        if (!handled) {
            handled = super.onContextItemSelected(item);
        }
        return handled;
    }

    /**
     * Order matters: the content view and control stub are set up before the buttons are looked
     * up, and saved state is restored before deciding whether to load, expand or build the
     * playlist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_list);

        // The controls come from a stub; if inflation gives no view, the stub is hidden.
        ViewStub stub = (ViewStub) findViewById(R.id.music_controls);
        if (stub != null) {
            stub.setLayoutResource(R.layout.music_controls);
            // With NO_ID the inflated layout keeps its own id, so the control views are found by
            // their own ids.
            stub.setInflatedId(ViewStub.NO_ID);
            View inflated = stub.inflate();
            if (inflated != null) {
                TextView trackTitle = ((TextView) inflated.findViewById(R.id.track_title));
                if (trackTitle != null) {
                    try {
                        // parseColor throws IllegalArgumentException for a bad colour string,
                        // which leaves the default colour.
                        int colorMinusAlpha = ColorUtils.parseColor("#bebebe");
                        trackTitle.setTextColor(colorMinusAlpha);
                    } catch (IllegalArgumentException e) {
                        // keep the default text colour
                    }
                }
            } else {
                stub.setVisibility(View.GONE);
            }
        }

        if (playButton == null) {
            playButton = (ImageButton) findViewById(R.id.play);
        }
        if (playButton != null) {
            playButton.setOnClickListener(this);
        }

        if (pauseButton == null) {
            pauseButton = (ImageButton) findViewById(R.id.pause);
        }
        if (pauseButton != null) {
            pauseButton.setOnClickListener(this);
        }

        ImageButton button = (ImageButton) findViewById(R.id.prev);
        if (button != null) {
            button.setOnClickListener(this);
        }
        button = (ImageButton) findViewById(R.id.next);
        if (button != null) {
            button.setOnClickListener(this);
        }

        // The event listener is set on the parent View of the indicator icon
        View v = findViewById(R.id.indicator_shuffle_box);
        if (v != null) {
            v.setOnClickListener(this);
        }

        v = findViewById(R.id.indicator_repeat_box);
        if (v != null) {
            v.setOnClickListener(this);
        }

        // themeId starts at -1 and is resolved from AppUtils only then.
        if (themeId == -1) {
            themeId = AppUtils.getThemeId(this);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            AppUtils.setupActionBar(actionBar,
                    false,
                    homeAsUpHelper.shouldUseHomeAsUp(this, "list"));
            AppUtils.applyTheme(this,
                    actionBar,
                    themeId);
        }
        ListView listView = getListView();

        // Long presses on rows open the menu built in onCreateContextMenu.
        registerForContextMenu(listView);

        backgroundImage = (ImageView) findViewById(R.id.background_image);

        if (backgroundImage != null) {
            BitmapUtils.loadScaledBitmap(backgroundImage,
                    this.getResources(),
                    R.drawable.audio89755_background_image);
        }

        View frostingView = findViewById(R.id.background_frosting);
        if (frostingView != null) {
            int frostingColor;
            // The value is ARGB, so the alpha byte 0x7f lets about half of the background image
            // show through the grey overlay.
            frostingColor = 0x7f333333;
            frostingView.setBackgroundColor(frostingColor);
        }

        boolean isGettingTrackInfo = false;
        boolean isShowingTrackInfo = false;
        if (savedInstanceState != null) {

            // Restores the track-info dialog state; whether a dialog was open or a fetch pending
            // also sets the load age further down.
            showingTrackInfo = savedInstanceState.getBoolean("ShowingTrackInfo");
            isShowingTrackInfo = showingTrackInfo;
            lastBadHtml = savedInstanceState.getString("LastBad7Html");
            String logmsg = "got mLastBad7Html: " + lastBadHtml;

            // A saved pending item means a track-info fetch was under way when the state was
            // saved.
            pendingInfoItem = (AudioItem) savedInstanceState.getParcelable("GettingTrackInfo");
            if (pendingInfoItem != null) {
                isGettingTrackInfo = true;
            }
            trackInfoTitle = savedInstanceState.getString("TrackInfoTitle");
            trackInfoAlbum = savedInstanceState.getString("TrackInfoAlbum");
            trackInfoArtist = savedInstanceState.getString("TrackInfoArtist");
            trackInfoYear = savedInstanceState.getString("TrackInfoYear");
            trackInfoShoutcast = savedInstanceState.getString("TrackInfoShoutcast");
            trackInfoDescription = savedInstanceState.getString("TrackInfoDescription");
            trackInfoScrollY = savedInstanceState.getInt("TrackInfoScrollY", 0);
            statusText = savedInstanceState.getString("StatusText");

            // The saved title is put back on the control bar at once.
            if (statusText != null) {
                setTrackTitle(statusText);
            }

            progressPending = savedInstanceState.getBoolean("StartProgressWhenActionReady");
            needRefreshAction = savedInstanceState.getBoolean("NeedRefreshAction");
            playlistExpandable = savedInstanceState.getBoolean("PlaylistIsExpandable");
        }
        // pendingRestore starts false on every create.
        pendingRestore = false;
        // While the manager is already loading or expanding no request is sent, since its
        // broadcast will deliver the playlist; on a fresh start the flags are computed here, after
        // a restore they come from the bundle.
        if (Audio89755_PlaylistManager.isLoadingOrExpanding(this)) {
            if (savedInstanceState == null) {
                playlistExpandable = Playlist.isExpandable(this,
                        R.array.Audio89755_track_types,
                        R.array.Audio89755_track_files);
                needRefreshAction = playlistExpandable;
            }
            // The spinner is shown for an expansion in progress, not for a load.
            if (Audio89755_PlaylistManager.isExpanding(this)) {
                showProgressAction();
            }
        } else {
            playlistExpandable = Playlist.isExpandable(this,
                    R.array.Audio89755_track_types,
                    R.array.Audio89755_track_files);
            if (playlistExpandable) {
                needRefreshAction = true;

                // A normal start passes 86400000 ms (one day) as the maximum age; with the info
                // dialog open or a fetch pending, 0 is passed.
                long maxAge = (((isShowingTrackInfo == false) && (isGettingTrackInfo == false)) ? 86400000L : 0L);
                requestPlaylistLoad(maxAge);
            } else {
                // here when the playlist cannot be expanded
                playlist = new PlaylistBuilder(this)
                        .setPlaylistId("Audio89755/playlist_520222_553226_89755")
                        .addTracks(this, R.array.Audio89755_track_files,
                                R.array.Audio89755_track_titles,
                                R.array.Audio89755_track_descriptions,
                                R.array.Audio89755_track_types)
                        .setExpandMode(ExpandMode.AUTOMATIC)
                        .setPlaylistMode(getPlaylistMode())
                        .setRepeatMode(getRepeatMode())
                        .setOwnerClassName(getClass().getName())
                        .build();
                // The built playlist is shown directly; no manager broadcast follows in this case.
                refreshList(listView);
            }
        }

        // Volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        ActivityRouter.onCreate(this, (LinearLayout) findViewById(R.id.contentLayout));

        ThemeManager.apply(this);

        Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        if (display != null) {
            displayRotation = display.getRotation();
        }
    }

    /**
     * Adds entries for the long-pressed row; item ids are the list position, so
     * onContextItemSelected adds listOffset again, and group ids select the action. Rows outside
     * the playlist get no entries.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        super.onCreateContextMenu(menu, v, menuInfo);
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        int index = info.position + listOffset;
        if (playlist != null && playlist.isValidIndex(index)) {

            AudioItem item = playlist.getItem(index);
            if (item != null) {
                menu.setHeaderTitle(item.getTitle());
                // Track info is offered only for a non-null item; the other entries follow their
                // flags.
                menu.add(6, info.position, 0, R.string.audio_context_menu_track_info);
            } else {
                menu.setHeaderTitle(R.string.audio_context_menu_title);
            }
            // Ringtone is offered only when isNotGsmPhone returns true, the same case setAsSound
            // accepts.
            if (ringtoneEnabled && isNotGsmPhone()) {
                menu.add(1, info.position, 0, R.string.audio_context_menu_ringtone);
            }

            if (notificationEnabled) {
                menu.add(2, info.position, 0, R.string.audio_context_menu_notification_sound);
            }

            if (alarmEnabled) {
                menu.add(3, info.position, 0, R.string.audio_context_menu_alarm_sound);
            }

            if (shareEnabled) {
                menu.add(4, info.position, 0, R.string.audio_context_menu_share);
            }
        }
    }

    /**
     * Dialog 0 comes from DialogFactory, 2 shows track info and 3 is an indeterminate progress
     * dialog shown while info is fetched; other ids go to the superclass. Content is filled in
     * onPrepareDialog, not here.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case 0:
                dialog = DialogFactory.createDialog(this);
                break;

            case 2:    //TrackInfo
                LayoutInflater inflater = LayoutInflater.from(this);
                // Kept in trackInfoView so onPrepareDialog and onSaveInstanceState can reach its
                // fields.
                trackInfoView = inflater.inflate(R.layout.audio_track_info, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.track_info_dialog_title)
                        .setView(trackInfoView)
                        .setPositiveButton(android.R.string.ok, new AudioDialogClickListener(this))
                        .setOnCancelListener(new AudioDialogCancelListener(this));
                dialog = builder.create();
                break;
            case 3: {
                ProgressDialog progressDlg = new ProgressDialog(this);
                dialog = progressDlg;
                progressDlg.setMessage(getString(R.string.getting_track_info));
                progressDlg.setIndeterminate(true);
                progressDlg.setOnCancelListener(new AudioCancelTaskListener(this));
                break;
            }
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    /**
     * The share provider gets an intent built now, so its text describes the track playing when
     * the menu is created.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {

        MenuInflater inflater = getSupportMenuInflater();

        // Inflate the audio specific options menu
        inflater.inflate(R.menu.audio_list_options_menu, menu);

        if (shareMenuEnabled) {
            MenuItem item = menu.findItem(R.id.share);
            if (item != null) {
                ShareActionProvider actionProvider = (ShareActionProvider) item.getActionProvider();
                if (actionProvider != null) {
                    actionProvider.setShareHistoryFileName("share_history.xml");
                    actionProvider.setShareIntent(createShareIntent());
                }
            }
        } else {
            menu.removeItem(R.id.share);
        }

        // Inflate the default options menu right after the audio specific items
        inflater.inflate(R.menu.default_options_menu, menu);

        // The refresh item is kept only when needRefreshAction is set, and a spinner requested
        // before the menu existed is shown now.
        if (needRefreshAction) {
            refreshMenuItem = menu.findItem(R.id.refresh);
            if (progressPending) {
                showProgressAction();
            }
        } else {
            // Without a refresh item, later showProgressAction calls only record a pending
            // request.
            refreshMenuItem = null;
            menu.removeItem(R.id.refresh);
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Cancels a running track-info fetch and drops the service and background image references.
     */
    @Override
    protected void onDestroy() {

        ActivityRouter.onDestroy(this);
        super.onDestroy();
        AudioService tempService = audioService;
        if (infoTask != null) {
            infoTask.cancel(true);
            infoTask = null;
        }
        pendingInfoItem = null;
        audioService = null;
        if (backgroundImage != null) {
            // Both drawables are cleared so the view no longer refers to the scaled bitmap.
            backgroundImage.setImageDrawable(null);
            backgroundImage.setBackgroundDrawable(null);
            backgroundImage = null;
        }
    }

    /**
     * The tapped position plus listOffset is played; a negative result is not played, and the
     * superclass is called in both cases.
     */
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {

        int listItemIndex = position;
        listItemIndex += listOffset;
        if (listItemIndex >= 0) {
            playTrackAt(listItemIndex);
        }
        super.onListItemClick(l, v, position, id);
    }

    /**
     * Items not handled here fall through to AppUtils and then to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        switch (item.getItemId()) {
            case R.id.stop: {
                if (audioService != null) {
                    startService(new Intent(audioService.getStopAction(), null, this, audioService.getClass()));
                }
                handled = true;
                break;
            }
            case R.id.refresh: {
                // Refresh saves the list position first so refreshList can restore it after the
                // expansion.
                savePreferences();

                expandPlaylist();
                handled = true;
                break;
            }
            case R.id.share: {
                startActivity(createShareIntent());
                handled = true;
                break;
            }
            // Shuffle items set the mode without a toast and are not marked handled, so they also
            // reach AppUtils and the superclass.
            case R.id.shuffle_mode_on:
                setShuffleMode(PlaylistMode.SHUFFLE, null);
                break;
            case R.id.shuffle_mode_off:
                setShuffleMode(PlaylistMode.SEQUENTIAL, null);
                break;
            case R.id.repeat_mode_off:
                // Repeat items act only with a playlist; without one they fall through too.
                if (playlist != null) {
                    setRepeatMode(RepeatMode.OFF, null);
                    handled = true;
                }
                break;
            case R.id.repeat_mode_single:
                if (playlist != null) {
                    setRepeatMode(RepeatMode.ONE_TRACK, null);
                    handled = true;
                }
                break;
            case R.id.repeat_mode_all:
                if (playlist != null) {
                    setRepeatMode(RepeatMode.ALL_TRACKS, null);
                    handled = true;
                }
                break;
            // Every path shows the no-current-track toast and marks the item handled.
            case R.id.goto_current_track: {
                if (playlist != null) {
                    AudioService tempService = audioService;
                }
                Toast.makeText(this, R.string.no_current_track, Toast.LENGTH_LONG).show();
                handled = true;
                break;
            }
        }

        if (!handled) {
            handled = AppUtils.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Saves the list position and player state each time the activity leaves the foreground;
     * retainingInstance is reset here and set again by onRetainNonConfigurationInstance.
     */
    @Override
    protected void onPause() {
        ActivityRouter.onPause(this);
        super.onPause();
        savePreferences();
        retainingInstance = false;
    }

    /**
     * For dialog 2 fills the track-info view from the trackInfo fields; for dialog 3 starts the
     * fetch for pendingInfoItem, so each preparation of the progress dialog starts a new fetch.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {

        super.onPrepareDialog(id, dialog);

        if (id == 2) {
            // The view is filled only while showingTrackInfo is set and the view exists.
            if (showingTrackInfo && trackInfoView != null) {

                TextView title = (TextView) trackInfoView.findViewById(R.id.title_text);
                if (title != null) {
                    // An empty title shows the no-title text instead.
                    if (trackInfoTitle != null && trackInfoTitle.length() > 0) {
                        title.setText(trackInfoTitle);
                    } else {
                        title.setText(getString(R.string.track_has_no_title));
                    }
                }

                View heading = trackInfoView.findViewById(R.id.artist_heading);
                View line = trackInfoView.findViewById(R.id.artist_line);
                TextView tv = (TextView) trackInfoView.findViewById(R.id.artist_text);
                // Each optional field shows its heading, divider and text together, or hides all
                // three when empty; after setTrackInfo artist, album and year are always hidden.
                if (trackInfoArtist != null && trackInfoArtist.length() > 0) {
                    if (heading != null) {
                        heading.setVisibility(View.VISIBLE);
                    }
                    if (line != null) {
                        line.setVisibility(View.VISIBLE);
                    }
                    if (tv != null) {
                        tv.setText(trackInfoArtist);
                        tv.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (heading != null) {
                        heading.setVisibility(View.GONE);
                    }
                    if (line != null) {
                        line.setVisibility(View.GONE);
                    }
                    if (tv != null) {
                        tv.setVisibility(View.GONE);
                    }
                }
                heading = trackInfoView.findViewById(R.id.album_heading);
                line = trackInfoView.findViewById(R.id.album_line);
                tv = (TextView) trackInfoView
                        .findViewById(R.id.album_text);
                if (trackInfoAlbum != null && trackInfoAlbum.length() > 0) {
                    if (heading != null) {
                        heading.setVisibility(View.VISIBLE);
                    }
                    if (line != null) {
                        line.setVisibility(View.VISIBLE);
                    }
                    if (tv != null) {
                        tv.setText(trackInfoAlbum);
                        tv.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (heading != null) {
                        heading.setVisibility(View.GONE);
                    }
                    if (line != null) {
                        line.setVisibility(View.GONE);
                    }
                    if (tv != null) {
                        tv.setVisibility(View.GONE);
                    }
                }
                heading = trackInfoView.findViewById(R.id.year_heading);
                line = trackInfoView.findViewById(R.id.year_line);
                tv = (TextView) trackInfoView.findViewById(R.id.year_text);
                if (trackInfoYear != null && trackInfoYear.length() > 0) {
                    if (heading != null) {
                        heading.setVisibility(View.VISIBLE);
                    }
                    if (line != null) {
                        line.setVisibility(View.VISIBLE);
                    }
                    if (tv != null) {
                        tv.setText(trackInfoYear);
                        tv.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (heading != null) {
                        heading.setVisibility(View.GONE);
                    }
                    if (line != null) {
                        line.setVisibility(View.GONE);
                    }
                    if (tv != null) {
                        tv.setVisibility(View.GONE);
                    }
                }
                heading = trackInfoView.findViewById(R.id.shoutcast_heading);
                line = trackInfoView.findViewById(R.id.shoutcast_line);
                tv = (TextView) trackInfoView.findViewById(R.id.shoutcast_text);
                if (trackInfoShoutcast != null && trackInfoShoutcast.length() > 0) {
                    if (heading != null) {
                        heading.setVisibility(View.VISIBLE);
                    }
                    if (line != null) {
                        line.setVisibility(View.VISIBLE);
                    }
                    if (tv != null) {
                        tv.setText(trackInfoShoutcast);
                        tv.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (heading != null) {
                        heading.setVisibility(View.GONE);
                    }
                    if (line != null) {
                        line.setVisibility(View.GONE);
                    }
                    if (tv != null) {
                        tv.setVisibility(View.GONE);
                    }
                }
                heading = trackInfoView
                        .findViewById(R.id.description_heading);
                line = trackInfoView.findViewById(R.id.description_line);
                tv = (TextView) trackInfoView
                        .findViewById(R.id.description_text);
                if (trackInfoDescription != null && trackInfoDescription.length() > 0) {
                    if (heading != null) {
                        heading.setVisibility(View.VISIBLE);
                    }
                    if (line != null) {
                        line.setVisibility(View.VISIBLE);
                    }
                    if (tv != null) {
                        tv.setText(trackInfoDescription);
                        tv.setVisibility(View.VISIBLE);
                        final ScrollView sv = (ScrollView) trackInfoView
                                .findViewById(R.id.scrollview);
                        if (sv != null) {
                            // With a description, ScrollToBottomRunnable2 is posted to the scroll
                            // view so it runs after this pass.
                            sv.post(new ScrollToBottomRunnable2(this, sv));
                        }
                    }
                } else {
                    if (heading != null) {
                        heading.setVisibility(View.GONE);
                    }
                    if (line != null) {
                        line.setVisibility(View.GONE);
                    }
                    if (tv != null) {
                        tv.setVisibility(View.GONE);
                    }
                }
            }
        } else if (id == 3) {

            // Dialog 3 picks a fetch by track type; without a pending item an error task is posted
            // instead.
            AudioItem item = pendingInfoItem;
            if (item != null) {

                if (item.getTrackType().isStream()) {
                    // A stream whose URI equals lastBadHtml is not fetched again; empty info is
                    // posted at once.
                    if (isDifferentFromLastHtml(item.getUri())) {
                        pendingInfoItem = item;
                        ItemPlaybackListener2 listener = new ItemPlaybackListener2(this, item);
                        TrackInfoFetcher fetcher = new TrackInfoFetcher(listener);
                        infoTask = fetcher;
                        fetcher.execute(new String[]{item.getUri()});
                    } else {
                        postTrackInfo(item, TrackInfo.empty());
                    }
                } else {
                    pendingInfoItem = item;
                    TrackInfoCallback22 callback = new TrackInfoCallback22(this, item);
                    // Asset tracks read metadata from the app's assets; other file tracks use
                    // RemoteTrackInfoTask on the URI.
                    boolean useMetadata = item.isAsset();
                    if (useMetadata) {

                        MetadataTask task = new MetadataTask(callback);
                        infoTask = task;
                        try {
                            String sourcePath = item.getUri();
                            String audioFolder = (playlist != null) ? playlist.getFolder() : null;
                            // The playlist folder, when set, prefixes the path: folder "audio" and
                            // URI "a.mp3" open "audio/a.mp3".
                            if (audioFolder != null && !"".equals(audioFolder)) {
                                sourcePath = audioFolder + "/" + sourcePath;
                            }
                            AssetFileDescriptor afd = getAssets().openFd(sourcePath);
                            task.execute(new AssetFileDescriptor[]{afd});
                        } catch (IOException ioe) {
                            ioe.printStackTrace();
                            // If the asset cannot be opened the fetch is dropped and
                            // PlayTrackTask2 is posted instead.
                            infoTask = null;
                            pendingInfoItem = null;
                            if (uiHandler != null) {
                                uiHandler.post(new PlayTrackTask2(this, item));
                            }
                        }
                    } else {
                        RemoteTrackInfoTask task = new RemoteTrackInfoTask(callback);
                        infoTask = task;
                        task.execute(new String[]{item.getUri()});
                    }
                }
            } else {
                // With no pending item, TrackInfoErrorTask2 is posted.
                if (uiHandler != null) {
                    uiHandler.post(new TrackInfoErrorTask2(this));
                }
            }
        }
    }

    /**
     * Checks the submenu entries matching the stored shuffle and repeat modes each time the menu
     * is shown.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Update active item in shuffle mode submenu
        MenuItem shuffleMenu = menu.findItem(R.id.shuffle_mode);
        if (shuffleMenu != null) {
            SubMenu subMenu = shuffleMenu.getSubMenu();
            if (subMenu != null) {
                PlaylistMode mode = getPlaylistMode();
                MenuItem item = subMenu.findItem(mode == PlaylistMode.SEQUENTIAL ?
                        R.id.shuffle_mode_off :
                        R.id.shuffle_mode_on);
                if (item != null) {
                    item.setChecked(true);
                }
            }
        }
        // Update active item in repeat mode submenu
        MenuItem repeatMenu = menu.findItem(R.id.repeat_mode);
        if (repeatMenu != null) {
            SubMenu subMenu = repeatMenu.getSubMenu();
            if (subMenu != null) {
                RepeatMode mode = getRepeatMode();
                int resId = R.id.repeat_mode_off;
                switch (mode) {
                    case OFF:
                        resId = R.id.repeat_mode_off;
                        break;
                    case ONE_TRACK:
                        resId = R.id.repeat_mode_single;
                        break;
                    case ALL_TRACKS:
                        resId = R.id.repeat_mode_all;
                        break;
                    default:
                        resId = R.id.repeat_mode_off;
                        break;
                }
                MenuItem item = subMenu.findItem(resId);
                if (item != null) {
                    item.setChecked(true);
                }
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Only for expandable playlists: re-expands when the manager last stored EXPANDED, reloads
     * with a one-day age when SAVED, and does nothing for other statuses.
     */
    @Override
    protected void onRestart() {

        super.onRestart();

        if (playlistExpandable) {
            ActivityRouter.onRestart();
            PlaylistStatus mgrStatus = Audio89755_PlaylistManager.getStoredStatus(this);
            if (mgrStatus == PlaylistStatus.EXPANDED) {
                expandPlaylist();
            } else if (mgrStatus == PlaylistStatus.SAVED) {
                requestPlaylistLoad(86400000L);
            }
        }
    }

    /**
     * The list state is kept until onResume applies it to the list view.
     */
    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        listState = state.getParcelable("listState");
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (listState != null) {
            getListView().onRestoreInstanceState(listState);
            // Cleared so the saved state is applied only once.
            listState = null;
        }
        ActivityRouter.onResume(this);
    }

    /**
     * Marks a recreation for a configuration change; onPause clears the flag again.
     */
    @Override
    public Object onRetainNonConfigurationInstance() {
        retainingInstance = true;
        return super.onRetainNonConfigurationInstance();
    }

    /**
     * Saves everything onCreate reads back: list state, track-info dialog content and scroll, the
     * pending info item, progress and refresh flags, expandability and the title text.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {

        super.onSaveInstanceState(bundle);

        listState = getListView().onSaveInstanceState();
        bundle.putParcelable("listState", listState);

        // Saved only when set; onCreate treats its presence as a fetch in progress.
        if (pendingInfoItem != null) {
            bundle.putParcelable("GettingTrackInfo", pendingInfoItem);
        }
        bundle.putString("LastBad7Html", lastBadHtml);
        bundle.putBoolean("ShowingTrackInfo", showingTrackInfo);
        // The scroll is read from the live view only while the dialog is showing; otherwise no
        // scroll is saved and onCreate reads 0.
        if (showingTrackInfo && trackInfoView != null) {
            View sv = trackInfoView
                    .findViewById(R.id.scrollview);
            if (sv != null) {
                trackInfoScrollY = sv.getScrollY();
                bundle.putInt("TrackInfoScrollY", trackInfoScrollY);
            }
        }
        bundle.putString("TrackInfoTitle", trackInfoTitle);
        bundle.putString("TrackInfoAlbum", trackInfoAlbum);
        bundle.putString("TrackInfoArtist", trackInfoArtist);
        bundle.putString("TrackInfoYear", trackInfoYear);
        bundle.putString("TrackInfoShoutcast", trackInfoShoutcast);
        bundle.putString("TrackInfoDescription", trackInfoDescription);
        bundle.putBoolean("StartProgressWhenActionReady", progressPending);
        bundle.putBoolean("NeedRefreshAction", needRefreshAction);
        bundle.putBoolean("PlaylistIsExpandable", playlistExpandable);
        bundle.putString("StatusText", statusText);
    }

    /**
     * Binds the audio and cache services unless a bind is done or under way, registers the three
     * receivers, and refreshes the seek bar.
     */
    @Override
    protected void onStart() {

        super.onStart();
        ActivityRouter.onStart(this);
        AppUtils.updateActionBar(getSupportActionBar(),
                themeId);
        // The player type is read from preferences on every start.
        playerType = PodcastPreferences.getPlayerType(this);

        // Establish audio service connection if not already started
        if ((!serviceBound) && (!serviceBinding)) {
            // serviceBinding guards against a second bind before serviceBound is set.
            serviceBinding = true;
            Intent serviceIntent = new Intent("com.mivorio.dev553226.app520222.audio.action.START", null,
                    this, AudioService.class);
            serviceIntent.putExtra("com.mivorio.dev553226.app520222.extra.PLAYER_TYPE", 0);
            bindService(serviceIntent, audioConnection, BIND_AUTO_CREATE);
            // The cache service is bound in the same step, so onStop unbinds both together.
            bindService(new Intent(this, AudioCacheService.class), cacheConnection, BIND_AUTO_CREATE);
        }

        // Register listener for state changed broadcasts from the audio service
        if (audioServiceReceiver == null) {
            // Receivers are created only when null; onStop nulls them, so each start registers a
            // new one.
            IntentFilter audioFilter = new IntentFilter("com.mivorio.dev553226.app520222.broadcast.STATE_CHANGED");
            audioFilter.addAction("com.mivorio.dev553226.app520222.broadcast.NOW_PLAYING_TEXT_CHANGED");
            audioFilter.addAction("com.mivorio.dev553226.app520222.broadcast.POSITION_CHANGED");
            audioFilter.addAction("com.mivorio.dev553226.app520222.broadcast.TRACK_CHANGED");
            audioFilter.addAction("com.mivorio.dev553226.app520222.broadcast.ERROR");
            audioFilter.addCategory(Intent.CATEGORY_DEFAULT);
            audioServiceReceiver = new Audio89755$AudioServiceReceiver(this);
            if (audioServiceReceiver != null) {
                registerReceiver(audioServiceReceiver, audioFilter);
            }
        }

        // The ringtone service's set and error broadcasts go to SetRingtoneReceiver.
        if (setRingtoneReceiver == null) {
            IntentFilter ringFilter = new IntentFilter("com.mivorio.dev553226.app520222.SetRingtoneService.RINGTONE_SET");
            ringFilter.addAction("com.mivorio.dev553226.app520222.SetRingtoneService.ERROR");
            ringFilter.addCategory(Intent.CATEGORY_DEFAULT);
            setRingtoneReceiver = new Audio89755$SetRingtoneReceiver(this);
            if (setRingtoneReceiver != null) {
                registerReceiver(setRingtoneReceiver, ringFilter);
            }
        }

        if (playlistManagerReceiver == null) {
            IntentFilter playlistFilter = new IntentFilter("com.mivorio.dev553226.app520222.Audio89755.PlaylistManager.broadcast.PLAYLIST_LOADED");
            playlistFilter.addAction("com.mivorio.dev553226.app520222.Audio89755.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
            playlistFilter.addAction("com.mivorio.dev553226.app520222.Audio89755.PlaylistManager.broadcast.PLAYLIST_SAVED");
            playlistFilter.addAction("com.mivorio.dev553226.app520222.Audio89755.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
            playlistFilter.addAction("com.mivorio.dev553226.app520222.Audio89755.PlaylistManager.broadcast.ERROR");
            playlistFilter.addCategory(Intent.CATEGORY_DEFAULT);
            playlistManagerReceiver = new Audio89755$PlaylistManagerReceiver(this);
            if (playlistManagerReceiver != null) {
                registerReceiver(playlistManagerReceiver, playlistFilter);
            }
        }

        // With the service not yet connected isPlayingPlaylist is false, so the bar stays disabled
        // until a later update.
        updateSeekBar();
    }

    /**
     * Undoes onStart: saves, cancels the cache task, unbinds, unregisters and drops cached views.
     */
    @Override
    protected void onStop() {

        super.onStop();

        // Request the playlist save
        if (playlistExpandable) {
            // The playlist is saved unless the manager is already saving or expanding.
            if (!Audio89755_PlaylistManager.isSavingOrExpanding(this)) {
                savePlaylist();
            }
        }

        // The cache-state task is cancelled before the cache service is unbound.
        if (pendingInfoLoader != null) {
            pendingInfoLoader.cancel(true);
            pendingInfoLoader = null;
        }

        // Unbinding happens only when serviceBound is set; serviceBinding is reset with it.
        if (serviceBound) {
            unbindService(audioConnection);
            unbindService(cacheConnection);
            serviceBound = false;
            serviceBinding = false;
        }

        if (audioServiceReceiver != null) {
            unregisterReceiver(audioServiceReceiver);
            audioServiceReceiver = null;
        }

        if (setRingtoneReceiver != null) {
            unregisterReceiver(setRingtoneReceiver);
            setRingtoneReceiver = null;
        }

        if (playlistManagerReceiver != null) {
            unregisterReceiver(playlistManagerReceiver);
            playlistManagerReceiver = null;
        }
        // Cached views are dropped so the next updateSeekBar and setTrackTitle look them up again,
        // and the title is then refilled from the service.
        trackTitleView = null;
        seekBar = null;
        // Hides the spinner and clears any pending spinner request.
        hideProgressAction();
        ActivityRouter.onStop(this);
    }

    @Override
    protected void onUserLeaveHint() {

        AudioService tempService = audioService;
    }

    static boolean sFirstLaunch = true;
    private static HomeAsUpHelper homeAsUpHelper = new HomeAsUpHelper();

    /**
     * -1 means not yet resolved; onCreate fills it from AppUtils.
     */
    int themeId = -1;
    private PlayerType playerType = PlayerType.STREAM;

    TextView timeCurrentView;
    private ImageButton playButton;
    private ImageButton pauseButton;
    private TextView trackTitleView;
    /**
     * Last text passed to setTrackTitle, saved across recreation; the receivers compare it with
     * the no-track string before blanking a stopped track's title.
     */
    String statusText;
    private TextView timeTotalView;
    SeekBar seekBar;
    /**
     * The activity's own playlist; the service may hold this object or another, and
     * isPlayingPlaylist compares them.
     */
    Playlist playlist;
    private Toast toast = null;
    /**
     * Never assigned a service in this class; it is null until set from outside and again after
     * onDestroy.
     */
    AudioService audioService;
    private Audio89755$AudioServiceReceiver audioServiceReceiver;
    private Audio89755$PlaylistManagerReceiver playlistManagerReceiver;
    private Audio89755$SetRingtoneReceiver setRingtoneReceiver;

    /**
     * Read here but set true outside this class; onStop clears it together with serviceBinding.
     */
    boolean serviceBound = false;
    private boolean serviceBinding = false;
    boolean serviceStarted;
    private Parcelable listState;
    private boolean ringtoneEnabled = true;
    private boolean notificationEnabled = true;
    private boolean alarmEnabled = true;
    private boolean shareEnabled = true;
    private boolean shareMenuEnabled = true;
    private ImageView backgroundImage;

    /**
     * Added to list positions to turn them into playlist indices.
     */
    private int listOffset;
    boolean showingTrackInfo;
    /**
     * Track whose info dialog 3 is fetching; cleared when the fetch ends and saved across
     * recreation.
     */
    AudioItem pendingInfoItem;

    boolean timeVisible = false;
    /**
     * The running track-info fetch, cancelled in onDestroy.
     */
    MetadataCallback3 infoTask;
    private MenuItem refreshMenuItem;
    /**
     * Set when a spinner is requested before the refresh menu item exists.
     */
    private boolean progressPending;
    boolean pendingRestore;
    private boolean needRefreshAction;

    /**
     * Created with the activity, so posted tasks run on the thread that created it.
     */
    private final Handler uiHandler = new Handler();

    private boolean retainingInstance;

    /**
     * volatile, so a value written on another thread is seen here.
     */
    volatile String lastBadHtml;
    /**
     * Cache-state task from onPlaylistLoaded, cancelled when a new one starts, on cache disconnect
     * and in onStop.
     */
    private CacheStateTask pendingInfoLoader;

    private View trackInfoView;
    /**
     * Contents of the track-info dialog, filled by setTrackInfo and saved in onSaveInstanceState.
     */
    int trackInfoScrollY;
    String trackInfoTitle;
    String trackInfoAlbum;
    String trackInfoArtist;
    String trackInfoYear;
    String trackInfoShoutcast;
    String trackInfoDescription;
    private int displayRotation = -1;
    AudioCacheService cacheService;

    /**
     * Both connections get this activity; the same objects are passed to bindService and
     * unbindService.
     */
    private ServiceConnection audioConnection = new PlaybackServiceConnection22(this);
    private ServiceConnection cacheConnection = new CacheServiceConnection22(this);
    private boolean playlistExpandable;

    AudioCacheStore pendingPlaylist;
    /**
     * Repeats VisibilityToggleTask2 to blink the elapsed time while paused; stopTimeBlink stops
     * it.
     */
    RepeatingTask timeBlinker = new RepeatingTask(new VisibilityToggleTask2(this));
    /**
     * Posted one second ahead by updateSeekBar while the service is playing.
     */
    Runnable progressRunnable = new ProgressUpdateTask2(this);
}
