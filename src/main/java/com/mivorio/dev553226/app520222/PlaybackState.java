/*
 * The four states a media player can be in: stopped, preparing, playing and paused.
 */
package com.mivorio.dev553226.app520222;

enum PlaybackState
{
    Stopped,
    Preparing,
    Playing,
    Paused
}
