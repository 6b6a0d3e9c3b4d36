package com.mivorio.dev553226.app520222;

/**
 * Order in which a playlist plays its tracks. The names are kept in preferences (PLAYLIST_MODE).
 */
enum PlaylistMode
{
    /**
     * Preferences hold these names, so renaming a constant changes what is stored.
     */
    SEQUENTIAL,
    SHUFFLE
}
