package com.mivorio.dev553226.app520222;

//The different states of the audio focus
enum AudioFocus
{
    /**
     * The two no-focus states differ only in whether ducking is allowed.
     */
    NoFocusNoDuck,
    NoFocusCanDuck,
    Focused
}
