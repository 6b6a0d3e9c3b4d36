/*
 * Holds four static int tables, one per enum, each indexed by a constant's ordinal and holding a
 * case number counted from 1 for each listed constant. A lookup therefore yields a fixed number
 * for a constant regardless of where it sits in its enum. All tables are filled once, in the
 * static initializer.
 */
package com.mivorio.dev553226.app520222;

final class EnumSwitchMaps4 {
    /**
     * Example: SHUFFLE maps to 2 wherever it falls in PlaylistMode's declaration order, and any
     * slot not assigned below stays 0.
     */
    static final int[] $SwitchMap$com$mivorio$dev553226$app520222$PlaylistMode = new int[PlaylistMode.values().length];
    static final int[] $SwitchMap$com$mivorio$dev553226$app520222$PlaylistStatus;
    static final int[] $SwitchMap$com$mivorio$dev553226$app520222$PlaybackState;
    static final int[] $SwitchMap$com$mivorio$dev553226$app520222$RepeatMode;

    static {
        // Each assignment has its own try, so a constant that no longer exists (NoSuchFieldError)
        // leaves just its slot at 0 while the rest still load.
        try {
            $SwitchMap$com$mivorio$dev553226$app520222$PlaylistMode[PlaylistMode.SEQUENTIAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$mivorio$dev553226$app520222$PlaylistMode[PlaylistMode.SHUFFLE.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        // Each later table is sized from its enum's values().length before being filled, giving
        // one slot per constant.
        $SwitchMap$com$mivorio$dev553226$app520222$PlaylistStatus = new int[PlaylistStatus.values().length];
        try {
            $SwitchMap$com$mivorio$dev553226$app520222$PlaylistStatus[PlaylistStatus.ERROR_SAVING.ordinal()] = 1;
        } catch (NoSuchFieldError e3) {
        }
        try {
            $SwitchMap$com$mivorio$dev553226$app520222$PlaylistStatus[PlaylistStatus.ERROR_LOADING.ordinal()] = 2;
        } catch (NoSuchFieldError e4) {
        }
        try {
            $SwitchMap$com$mivorio$dev553226$app520222$PlaylistStatus[PlaylistStatus.ERROR_EXPANDING.ordinal()] = 3;
        } catch (NoSuchFieldError e5) {
        }
        $SwitchMap$com$mivorio$dev553226$app520222$PlaybackState = new int[PlaybackState.values().length];
        try {
            $SwitchMap$com$mivorio$dev553226$app520222$PlaybackState[PlaybackState.Preparing.ordinal()] = 1;
        } catch (NoSuchFieldError e6) {
        }
        try {
            $SwitchMap$com$mivorio$dev553226$app520222$PlaybackState[PlaybackState.Stopped.ordinal()] = 2;
        } catch (NoSuchFieldError e7) {
        }
        try {
            $SwitchMap$com$mivorio$dev553226$app520222$PlaybackState[PlaybackState.Playing.ordinal()] = 3;
        } catch (NoSuchFieldError e8) {
        }
        try {
            $SwitchMap$com$mivorio$dev553226$app520222$PlaybackState[PlaybackState.Paused.ordinal()] = 4;
        } catch (NoSuchFieldError e9) {
        }
        $SwitchMap$com$mivorio$dev553226$app520222$RepeatMode = new int[RepeatMode.values().length];
        try {
            $SwitchMap$com$mivorio$dev553226$app520222$RepeatMode[RepeatMode.OFF.ordinal()] = 1;
        } catch (NoSuchFieldError e10) {
        }
        try {
            $SwitchMap$com$mivorio$dev553226$app520222$RepeatMode[RepeatMode.ONE_TRACK.ordinal()] = 2;
        } catch (NoSuchFieldError e11) {
        }
        try {
            $SwitchMap$com$mivorio$dev553226$app520222$RepeatMode[RepeatMode.ALL_TRACKS.ordinal()] = 3;
        } catch (NoSuchFieldError e12) {
        }
    }
}
