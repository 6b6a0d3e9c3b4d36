package com.mivorio.dev553226.app520222;

/**
 * What a playlist does at the end of a track or of the list. The names are kept in preferences
 * (REPEAT_MODE).
 */
enum RepeatMode
{
    /**
     * Preferences hold these names, so renaming a constant changes what is stored.
     */
    OFF,
    ONE_TRACK,
    ALL_TRACKS
}
