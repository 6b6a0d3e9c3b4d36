/*
 * Holds lookup tables that map the ordinal of each constant of PlaylistMode, PlaylistStatus,
 * PlaybackState and RepeatMode to a fixed case number starting at 1, so switches on these enums
 * can dispatch on numbers that do not depend on declaration order. Each array is sized from its
 * enum's values() and filled once in the static initializer. Constants that are not listed stay 0.
 */
package com.mivorio.dev553226.app520222;

final class EnumSwitchMaps5 {
    /**
     * Sizing from values() keeps every ordinal in range; for example, SHUFFLE maps to 2 whatever
     * its ordinal is.
     */
    static final int[] $SwitchMap$com$mivorio$dev553226$app520222$PlaylistMode = new int[PlaylistMode.values().length];
    static final int[] $SwitchMap$com$mivorio$dev553226$app520222$PlaylistStatus;
    static final int[] $SwitchMap$com$mivorio$dev553226$app520222$PlaybackState;
    static final int[] $SwitchMap$com$mivorio$dev553226$app520222$RepeatMode;

    static {
        // Each store has its own NoSuchFieldError catch, so a constant missing at run time skips
        // only its own entry and leaves that slot 0.
        try {
            $SwitchMap$com$mivorio$dev553226$app520222$PlaylistMode[PlaylistMode.SEQUENTIAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mivorio$dev553226$app520222$PlaylistMode[PlaylistMode.SHUFFLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // Only the three error statuses get numbers; every other PlaylistStatus maps to 0.
        $SwitchMap$com$mivorio$dev553226$app520222$PlaylistStatus = new int[PlaylistStatus.values().length];
        try {
            $SwitchMap$com$mivorio$dev553226$app520222$PlaylistStatus[PlaylistStatus.ERROR_SAVING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mivorio$dev553226$app520222$PlaylistStatus[PlaylistStatus.ERROR_LOADING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mivorio$dev553226$app520222$PlaylistStatus[PlaylistStatus.ERROR_EXPANDING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // All four PlaybackState constants listed here get 1 to 4 in the order written.
        $SwitchMap$com$mivorio$dev553226$app520222$PlaybackState = new int[PlaybackState.values().length];
        try {
            $SwitchMap$com$mivorio$dev553226$app520222$PlaybackState[PlaybackState.Preparing.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mivorio$dev553226$app520222$PlaybackState[PlaybackState.Stopped.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mivorio$dev553226$app520222$PlaybackState[PlaybackState.Playing.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mivorio$dev553226$app520222$PlaybackState[PlaybackState.Paused.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        // RepeatMode is numbered OFF 1, ONE_TRACK 2, ALL_TRACKS 3; each array is created before it
        // is filled.
        $SwitchMap$com$mivorio$dev553226$app520222$RepeatMode = new int[RepeatMode.values().length];
        try {
            $SwitchMap$com$mivorio$dev553226$app520222$RepeatMode[RepeatMode.OFF.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mivorio$dev553226$app520222$RepeatMode[RepeatMode.ONE_TRACK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mivorio$dev553226$app520222$RepeatMode[RepeatMode.ALL_TRACKS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
