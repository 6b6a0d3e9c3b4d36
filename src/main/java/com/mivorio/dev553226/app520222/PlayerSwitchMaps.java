/*
 * Holds four lookup tables that turn an enum constant's ordinal into a small case number, for
 * PlaylistMode, PlaylistStatus, PlaybackState and RepeatMode. Each array is sized by its enum's
 * values() and filled once during class initialisation; ordinals left unmapped keep the array
 * default 0.
 */
package com.mivorio.dev553226.app520222;

final class PlayerSwitchMaps {

	/**
	 * Only the PlaylistMode table is created in its declaration; the other three are created
	 * inside the static block, each right before it is filled.
	 */
	static final int $SwitchMap$com$mivorio$dev553226$app520222$PlaylistMode[] = new int[PlaylistMode.values().length];
	static final int $SwitchMap$com$mivorio$dev553226$app520222$PlaylistStatus[];
	static final int $SwitchMap$com$mivorio$dev553226$app520222$PlaybackState[];
	static final int $SwitchMap$com$mivorio$dev553226$app520222$RepeatMode[];

	static  {
		// Each store is wrapped on its own so that a constant missing from the enum at run time,
		// raising NoSuchFieldError, leaves just its slot at 0 and doesn't stop class
		// initialisation.
		try {
			$SwitchMap$com$mivorio$dev553226$app520222$PlaylistMode[PlaylistMode.SEQUENTIAL.ordinal()] = 1;
		}
		catch (NoSuchFieldError ignored) { }
		try {
			$SwitchMap$com$mivorio$dev553226$app520222$PlaylistMode[PlaylistMode.SHUFFLE.ordinal()] = 2;
		}
		catch (NoSuchFieldError ignored) { }
		// Only the three error constants of PlaylistStatus are mapped, to 1, 2 and 3; any other
		// status reads 0.
		$SwitchMap$com$mivorio$dev553226$app520222$PlaylistStatus = new int[PlaylistStatus.values().length];
		try {
			$SwitchMap$com$mivorio$dev553226$app520222$PlaylistStatus[PlaylistStatus.ERROR_SAVING.ordinal()] = 1;
		}
		catch (NoSuchFieldError ignored) { }
		try {
			$SwitchMap$com$mivorio$dev553226$app520222$PlaylistStatus[PlaylistStatus.ERROR_LOADING.ordinal()] = 2;
		}
		catch (NoSuchFieldError ignored) { }
		try {
			$SwitchMap$com$mivorio$dev553226$app520222$PlaylistStatus[PlaylistStatus.ERROR_EXPANDING.ordinal()] = 3;
		}
		catch (NoSuchFieldError ignored) { }
		// PlaybackState constants are mapped in the order Preparing, Stopped, Playing, Paused to 1
		// to 4.
		$SwitchMap$com$mivorio$dev553226$app520222$PlaybackState = new int[PlaybackState.values().length];
		try {
			$SwitchMap$com$mivorio$dev553226$app520222$PlaybackState[PlaybackState.Preparing.ordinal()] = 1;
		}
		catch (NoSuchFieldError ignored) { }
		try {
			$SwitchMap$com$mivorio$dev553226$app520222$PlaybackState[PlaybackState.Stopped.ordinal()] = 2;
		}
		catch (NoSuchFieldError ignored) { }
		try {
			$SwitchMap$com$mivorio$dev553226$app520222$PlaybackState[PlaybackState.Playing.ordinal()] = 3;
		}
		catch (NoSuchFieldError ignored) { }
		try {
			$SwitchMap$com$mivorio$dev553226$app520222$PlaybackState[PlaybackState.Paused.ordinal()] = 4;
		}
		catch (NoSuchFieldError ignored) { }
		$SwitchMap$com$mivorio$dev553226$app520222$RepeatMode = new int[RepeatMode.values().length];
		try {
			$SwitchMap$com$mivorio$dev553226$app520222$RepeatMode[RepeatMode.OFF.ordinal()] = 1;
		}
		catch (NoSuchFieldError ignored) { }
		try {
			$SwitchMap$com$mivorio$dev553226$app520222$RepeatMode[RepeatMode.ONE_TRACK.ordinal()] = 2;
		}
		catch (NoSuchFieldError ignored) { }
		try {
			$SwitchMap$com$mivorio$dev553226$app520222$RepeatMode[RepeatMode.ALL_TRACKS.ordinal()] = 3;
		}
		catch (NoSuchFieldError ignored) { }
	}
}
