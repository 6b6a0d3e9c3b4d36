package com.mivorio.dev553226.app520222;

import android.content.Context;
import android.content.res.Resources;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A playlist: its header, its tracks, the order they play in, the current track and the player
 * state the screen last saw. It is made by PlaylistBuilder, PlaylistExpander or PlaylistStore and
 * is shared in-process (managers' static slot, AudioService), never parcelled.
 */
public final class Playlist
{
    private final String id;
    private final String title;
    private final String description;
    private final String author;
    private final String imageUrl;
    private final String link;
    private final String options;
    private final ExpandMode expandMode;
    private final String ownerClassName;
    /**
     * An unmodifiable copy, so later changes to the caller's list never reach the playlist.
     */
    private final List<AudioItem> tracks;

    // order[n] is the index of the track played n-th
    private int[] order;
    /**
     * -1 means no current track; every setter keeps this either -1 or a valid index.
     */
    private int currentTrackIndex = -1;
    private PlaylistMode playlistMode = PlaylistMode.SEQUENTIAL;
    private RepeatMode repeatMode = RepeatMode.OFF;
    private PlaybackState playerState = PlaybackState.Stopped;

    Playlist(String id, String title, String description, String author, String imageUrl, String link,
            String options, ExpandMode expandMode, String ownerClassName, List<AudioItem> tracks)
    {
        this.id = id;
        this.title = title;
        this.description = description;
        this.author = author;
        this.imageUrl = imageUrl;
        this.link = link;
        this.options = options;
        this.expandMode = expandMode;
        this.ownerClassName = ownerClassName;
        this.tracks = Collections.unmodifiableList(new ArrayList<AudioItem>(tracks));
        // Play order starts as list order: for 3 tracks, {0, 1, 2}.
        this.order = sequentialOrder(tracks.size());
    }

    /**
     * True when a track of the arrays is not bundled (a remote file or a stream): such a playlist
     * is expanded and kept by its PlaylistManager, while a bundled-only one is built at once.
     */
    static boolean isExpandable(Context context, int typesArrayId, int filesArrayId)
    {
        Resources res = context.getResources();
        String[] types = res.getStringArray(typesArrayId);
        String[] files = res.getStringArray(filesArrayId);
        // Entries beyond the shorter array are ignored.
        for (int i = 0; i < Math.min(types.length, files.length); i++)
        {
            // An empty file entry never counts, whatever its type.
            if (!TrackType.ASSET.name().equals(types[i].trim()) && (files[i].length() > 0))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Comparisons need no preparation; callers make this call before isIdenticalTo.
     */
    static void prepareComparison()
    {
    }

    public String getId()
    {
        return id;
    }

    public String getTitle()
    {
        return title;
    }

    public String getDescription()
    {
        return description;
    }

    public String getAuthor()
    {
        return author;
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    public String getLink()
    {
        return link;
    }

    public String getOptions()
    {
        return options;
    }

    public List<AudioItem> getTracks()
    {
        return tracks;
    }

    /**
     * The assets sub-folder of the bundled tracks: the part of the id before its first "/", or ""
     * when the id has none.
     */
    public String getFolder()
    {
        // For example, id "rock/best" gives "rock", and "best" gives "".
        int slash = (id == null) ? -1 : id.indexOf('/');
        return (slash < 0) ? "" : id.substring(0, slash);
    }

    public int size()
    {
        return tracks.size();
    }

    public boolean isValidIndex(int index)
    {
        return (index >= 0) && (index < tracks.size());
    }

    public AudioItem getItem(int index)
    {
        return isValidIndex(index) ? tracks.get(index) : null;
    }

    public String getTrackUri(int index)
    {
        return isValidIndex(index) ? tracks.get(index).getUri() : null;
    }

    public int getCurrentTrackIndex()
    {
        return currentTrackIndex;
    }

    /**
     * An invalid index clears the current track (-1).
     */
    public void setCurrentTrack(int index)
    {
        currentTrackIndex = isValidIndex(index) ? index : -1;
    }

    public boolean isCurrentTrack(int index)
    {
        // -1 never counts as current, even when there is no current track.
        return (index != -1) && (index == currentTrackIndex);
    }

    public AudioItem getCurrentItem()
    {
        return getItem(currentTrackIndex);
    }

    public int indexOfItem(AudioItem item)
    {
        for (int i = 0; i < tracks.size(); i++)
        {
            if (AudioItem.isSameTrack(tracks.get(i), item))
            {
                return i;
            }
        }
        return -1;
    }

    public int indexOfUri(String uri)
    {
        // A null uri matches nothing.
        for (int i = 0; (uri != null) && (i < tracks.size()); i++)
        {
            if (uri.equals(tracks.get(i).getUri()))
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Moves to the track after the current one in play order; with no current track, to the first.
     * A track that ended stays current when repeating one track. At the end of the order this wraps
     * when repeating all tracks; otherwise it returns false and the current track is unchanged.
     */
    public boolean next(AdvanceReason reason)
    {
        if (tracks.isEmpty())
        {
            return false;
        }
        if (!isValidIndex(currentTrackIndex))
        {
            // With no current track, play starts at order[0], which after shuffle() may be any
            // track.
            currentTrackIndex = order[0];
            return true;
        }
        // Only a track that ended repeats; any other reason moves on, even in ONE_TRACK mode.
        if ((reason == AdvanceReason.COMPLETED) && (repeatMode == RepeatMode.ONE_TRACK))
        {
            return true;
        }
        // order is always a permutation of the track indexes, so a valid current index is always
        // found.
        int position = positionOf(currentTrackIndex);
        // For example, with order {2, 0, 1} and track 0 current, next is track 1.
        if (position + 1 < order.length)
        {
            currentTrackIndex = order[position + 1];
            return true;
        }
        if (repeatMode == RepeatMode.ALL_TRACKS)
        {
            currentTrackIndex = order[0];
            return true;
        }
        return false;
    }

    /**
     * Moves to the track before the current one in play order; at the start this wraps to the last
     * when repeating all tracks, otherwise it returns false and the current track is unchanged.
     */
    public boolean previous()
    {
        if (tracks.isEmpty())
        {
            return false;
        }
        if (!isValidIndex(currentTrackIndex))
        {
            // With no current track, previous() also starts at order[0], not at the end.
            currentTrackIndex = order[0];
            return true;
        }
        int position = positionOf(currentTrackIndex);
        if (position > 0)
        {
            currentTrackIndex = order[position - 1];
            return true;
        }
        if (repeatMode == RepeatMode.ALL_TRACKS)
        {
            currentTrackIndex = order[order.length - 1];
            return true;
        }
        return false;
    }

    /**
     * Same playlist: the same id, whatever its tracks, order or state.
     */
    public boolean isSamePlaylist(Playlist other)
    {
        // A null id matches nothing, not even another null id.
        return (other != null) && (id != null) && id.equals(other.id);
    }

    /**
     * The same playlist with the same tracks in the same play order.
     */
    public boolean isIdenticalTo(Playlist other)
    {
        // Equal orders imply equal track counts, so other.tracks.get(i) below is in range.
        if (!isSamePlaylist(other) || !hasSameOrder(other))
        {
            return false;
        }
        for (int i = 0; i < tracks.size(); i++)
        {
            if (!AudioItem.isSameTrack(tracks.get(i), other.tracks.get(i)))
            {
                return false;
            }
        }
        return true;
    }

    public boolean hasSameOrder(Playlist other)
    {
        return (other != null) && Arrays.equals(order, other.order);
    }

    public PlaylistMode getPlaylistMode()
    {
        return playlistMode;
    }

    /**
     * SEQUENTIAL puts the play order back to the list order; SHUFFLE keeps the order until shuffle().
     */
    public void setPlaylistMode(PlaylistMode playlistMode)
    {
        this.playlistMode = playlistMode;
        // Going back to SHUFFLE does not reshuffle; the list order stays until shuffle() is
        // called.
        if (playlistMode == PlaylistMode.SEQUENTIAL)
        {
            order = sequentialOrder(tracks.size());
        }
    }

    /**
     * A new random play order, with the current track (if any) played first.
     */
    public void shuffle()
    {
        // All tracks except the current one are shuffled; the current one is then put first, so
        // playing on reaches every other track once.
        List<Integer> shuffled = new ArrayList<Integer>();
        for (int i = 0; i < tracks.size(); i++)
        {
            if (i != currentTrackIndex)
            {
                shuffled.add(i);
            }
        }
        Collections.shuffle(shuffled);
        // With no valid current track, -1 left nothing out above, and every track is shuffled.
        if (isValidIndex(currentTrackIndex))
        {
            shuffled.add(0, currentTrackIndex);
        }
        // The list has exactly order.length entries. For example, with 4 tracks and track 2
        // current, order may become {2, 3, 0, 1}.
        for (int n = 0; n < order.length; n++)
        {
            order[n] = shuffled.get(n);
        }
    }

    public RepeatMode getRepeatMode()
    {
        return repeatMode;
    }

    public void setRepeatMode(RepeatMode repeatMode)
    {
        this.repeatMode = repeatMode;
    }

    public PlaybackState getPlayerState()
    {
        return playerState;
    }

    /**
     * A null state counts as Stopped, so getPlayerState() never returns null.
     */
    public void setPlayerState(PlaybackState playerState)
    {
        this.playerState = (playerState == null) ? PlaybackState.Stopped : playerState;
    }

    private int positionOf(int trackIndex)
    {
        // Returns -1 only for a value that is not a track index.
        for (int n = 0; n < order.length; n++)
        {
            if (order[n] == trackIndex)
            {
                return n;
            }
        }
        return -1;
    }

    /**
     * Size 0 gives an empty order; next() and previous() return before reading order[0] when there
     * are no tracks.
     */
    private static int[] sequentialOrder(int size)
    {
        int[] sequential = new int[size];
        for (int i = 0; i < size; i++)
        {
            sequential[i] = i;
        }
        return sequential;
    }

    JSONObject toJson() throws JSONException
    {
        JSONObject json = new JSONObject();
        // put, not putOpt: fromJson requires id. The putOpt fields below are left out when null
        // and read back as null.
        json.put("id", id);
        json.putOpt("title", title);
        json.putOpt("description", description);
        json.putOpt("author", author);
        json.putOpt("imageUrl", imageUrl);
        json.putOpt("link", link);
        json.putOpt("options", options);
        json.putOpt("expandMode", (expandMode == null) ? null : expandMode.name());
        json.putOpt("owner", ownerClassName);
        json.put("playlistMode", playlistMode.name());
        json.put("repeatMode", repeatMode.name());
        // -1 is stored as is; fromJson turns any invalid index back into -1.
        json.put("currentIndex", currentTrackIndex);
        JSONArray orderJson = new JSONArray();
        for (int trackIndex : order)
        {
            orderJson.put(trackIndex);
        }
        json.put("order", orderJson);
        JSONArray tracksJson = new JSONArray();
        for (AudioItem track : tracks)
        {
            tracksJson.put(track.toJson());
        }
        json.put("tracks", tracksJson);
        return json;
    }

    /**
     * @throws JSONException on a missing field, an unknown enum name or an order that is not a
     *         permutation of the tracks
     */
    static Playlist fromJson(JSONObject json) throws JSONException
    {
        // Bad enum names from valueOf throw IllegalArgumentException; the catch below turns them
        // into JSONException, the only exception callers see.
        try
        {
            // Tracks are read first, because the order check below needs their count.
            JSONArray tracksJson = json.getJSONArray("tracks");
            List<AudioItem> tracks = new ArrayList<AudioItem>();
            for (int i = 0; i < tracksJson.length(); i++)
            {
                tracks.add(AudioItem.fromJson(tracksJson.getJSONObject(i)));
            }
            // A null fallback keeps a missing field null instead of "".
            String expandMode = json.optString("expandMode", null);
            Playlist playlist = new Playlist(json.getString("id"), json.optString("title", null),
                    json.optString("description", null), json.optString("author", null),
                    json.optString("imageUrl", null), json.optString("link", null),
                    json.optString("options", null),
                    (expandMode == null) ? null : ExpandMode.valueOf(expandMode),
                    json.optString("owner", null), tracks);
            playlist.playlistMode = PlaylistMode.valueOf(json.getString("playlistMode"));
            playlist.repeatMode = RepeatMode.valueOf(json.getString("repeatMode"));
            JSONArray orderJson = json.getJSONArray("order");
            int[] order = new int[orderJson.length()];
            for (int n = 0; n < order.length; n++)
            {
                order[n] = orderJson.getInt(n);
            }
            // The sorted copy must be exactly 0..n-1, so duplicates, gaps or a wrong length are
            // refused: for 3 tracks, {2, 0, 1} passes and {0, 0, 2} does not.
            int[] sorted = order.clone();
            Arrays.sort(sorted);
            if (!Arrays.equals(sorted, sequentialOrder(tracks.size())))
            {
                throw new JSONException("play order does not match the tracks");
            }
            playlist.order = order;
            // Set after the order is in place; an out-of-range index becomes -1.
            playlist.setCurrentTrack(json.optInt("currentIndex", -1));
            return playlist;
        }
        catch (IllegalArgumentException e)
        {
            throw new JSONException(e.getMessage());
        }
    }
}
