package com.mivorio.dev553226.app520222;

/**
 * How the screens hand tracks to the player.
 */
public enum PlayerType
{
    /**
     * The only type: screens hand every track to the player as a stream.
     */
    STREAM
}
