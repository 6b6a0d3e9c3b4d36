package com.mivorio.dev553226.app520222;

/**
 * Why a playlist moves to its next track: the user asked for it, or the current track ended.
 */
enum AdvanceReason
{
    /**
     * AudioService passes MANUAL for the NEXT action and COMPLETED from onCompletion.
     */
    MANUAL,
    COMPLETED
}
