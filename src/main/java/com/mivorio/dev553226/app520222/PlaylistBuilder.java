package com.mivorio.dev553226.app520222;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a Playlist from its id, modes and the four track arrays (files, titles, descriptions and
 * TrackType names, index by index). build() returns null when the id is missing or the arrays do
 * not fit together.
 */
class PlaylistBuilder
{
    private String playlistId;
    private String title;
    private String description;
    private String author;
    private String imageUrl;
    private String link;
    private String options;
    private ExpandMode expandMode;
    /**
     * These defaults hold when the setters are not called; expandMode stays null.
     */
    private PlaylistMode playlistMode = PlaylistMode.SEQUENTIAL;
    private RepeatMode repeatMode = RepeatMode.OFF;
    private String ownerClassName;
    private final List<AudioItem> tracks = new ArrayList<AudioItem>();
    /**
     * Once set it stays set, so build() returns null for this builder from then on.
     */
    private boolean badTracks;

    /**
     * The context is that of the screen; the track arrays are read through the one given to addTracks.
     */
    PlaylistBuilder(Context context)
    {
    }

    PlaylistBuilder(String playlistId, String title)
    {
        this.playlistId = playlistId;
        this.title = title;
    }

    PlaylistBuilder setPlaylistId(String playlistId)
    {
        this.playlistId = playlistId;
        return this;
    }

    PlaylistBuilder setDescription(String description)
    {
        this.description = description;
        return this;
    }

    PlaylistBuilder setAuthor(String author)
    {
        this.author = author;
        return this;
    }

    PlaylistBuilder setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
        return this;
    }

    PlaylistBuilder setLink(String link)
    {
        this.link = link;
        return this;
    }

    PlaylistBuilder withOptions(String options)
    {
        this.options = options;
        return this;
    }

    PlaylistBuilder setExpandMode(ExpandMode expandMode)
    {
        this.expandMode = expandMode;
        return this;
    }

    PlaylistBuilder setPlaylistMode(PlaylistMode playlistMode)
    {
        this.playlistMode = playlistMode;
        return this;
    }

    PlaylistBuilder setRepeatMode(RepeatMode repeatMode)
    {
        this.repeatMode = repeatMode;
        return this;
    }

    PlaylistBuilder setOwnerClassName(String ownerClassName)
    {
        this.ownerClassName = ownerClassName;
        return this;
    }

    /**
     * Adds tracks that already exist (a null list adds none), before those of the arrays.
     */
    PlaylistBuilder withTracks(List<AudioItem> tracks)
    {
        if (tracks != null)
        {
            // These tracks come before any added later by addTracks.
            this.tracks.addAll(tracks);
        }
        return this;
    }

    /**
     * Adds one track per index of the four string arrays with these resource ids.
     */
    PlaylistBuilder addTracks(Context context, int filesId, int titlesId, int descriptionsId, int typesId)
    {
        Resources res = context.getResources();
        try
        {
            // The arrays are read in order, and the first missing id stops the rest.
            return addTracks(res.getStringArray(filesId), res.getStringArray(titlesId),
                    res.getStringArray(descriptionsId), res.getStringArray(typesId));
        }
        catch (Resources.NotFoundException e)
        {
            // One missing array fails the whole playlist, and none of its tracks is added.
            badTracks = true;
            return this;
        }
    }

    /**
     * Adds one track per index; arrays of different lengths, or a type that names no TrackType,
     * make build() fail.
     */
    PlaylistBuilder addTracks(String[] files, String[] titles, String[] descriptions, String[] types)
    {
        // A null array or a length mismatch adds no track at all.
        if ((files == null) || (titles == null) || (descriptions == null) || (types == null)
                || (titles.length != files.length) || (descriptions.length != files.length)
                || (types.length != files.length))
        {
            badTracks = true;
            return this;
        }
        for (int i = 0; i < files.length; i++)
        {
            try
            {
                // Surrounding spaces are trimmed, but the name must match the constant's case.
                tracks.add(new AudioItem(files[i], titles[i], descriptions[i], TrackType.valueOf(types[i].trim())));
            }
            catch (IllegalArgumentException e)
            {
                // The bad entry is skipped and the others are still added, yet build() fails
                // anyway.
                badTracks = true;
            }
        }
        return this;
    }

    Playlist build()
    {
        // A missing id or any bad track gives null, never a partial playlist.
        if ((playlistId == null) || badTracks)
        {
            return null;
        }
        Playlist playlist = new Playlist(playlistId, title, description, author, imageUrl, link, options,
                expandMode, ownerClassName, tracks);
        // The modes are applied after construction, each being its default above unless set.
        playlist.setPlaylistMode(playlistMode);
        playlist.setRepeatMode(repeatMode);
        return playlist;
    }
}
