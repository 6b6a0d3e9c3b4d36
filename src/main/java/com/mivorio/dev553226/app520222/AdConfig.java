package com.mivorio.dev553226.app520222;

/**
 * Where a shown banner slides away to once it hides itself: DOWN or UP; NONE keeps it in place.
 */
enum AdConfig
{
    /**
     * The hidden banner slides off towards the bottom.
     */
    DOWN,
    UP,
    NONE
}
