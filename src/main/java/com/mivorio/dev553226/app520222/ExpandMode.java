package com.mivorio.dev553226.app520222;

/**
 * How a playlist is expanded from its track arrays; it is stored with the playlist.
 */
enum ExpandMode
{
    /**
     * Playlist JSON stores this by name, so renaming it breaks saved playlists.
     */
    AUTOMATIC
}
