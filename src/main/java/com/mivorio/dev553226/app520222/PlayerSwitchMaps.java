package com.mivorio.dev553226.app520222;

/**
 * Tables from each enum constant's ordinal to a fixed case number used by switches over these
 * enums.
 */
final class PlayerSwitchMaps {

	/**
	 * Sized from values(), so every current constant has a slot; constants never assigned keep 0.
	 */
	static final int $SwitchMap$com$mivorio$dev553226$app520222$PlaybackOrder[] = new int[PlaybackOrder.values().length];
	static final int $SwitchMap$com$mivorio$dev553226$app520222$PlaylistError[];
	static final int $SwitchMap$com$mivorio$dev553226$app520222$PlayerState[];
	static final int $SwitchMap$com$mivorio$dev553226$app520222$RepeatMode[];

	static  {
		// A constant missing when this runs throws NoSuchFieldError; it is caught, so that slot
		// stays 0 and the other entries are still filled.
		try {
			$SwitchMap$com$mivorio$dev553226$app520222$PlaybackOrder[PlaybackOrder.SEQUENTIAL.ordinal()] = 1;
		}
		catch (NoSuchFieldError ignored) { }
		try {
			$SwitchMap$com$mivorio$dev553226$app520222$PlaybackOrder[PlaybackOrder.SHUFFLE.ordinal()] = 2;
		}
		catch (NoSuchFieldError ignored) { }
		$SwitchMap$com$mivorio$dev553226$app520222$PlaylistError = new int[PlaylistError.values().length];
		try {
			$SwitchMap$com$mivorio$dev553226$app520222$PlaylistError[PlaylistError.ERROR_SAVING.ordinal()] = 1;
		}
		catch (NoSuchFieldError ignored) { }
		try {
			$SwitchMap$com$mivorio$dev553226$app520222$PlaylistError[PlaylistError.ERROR_LOADING.ordinal()] = 2;
		}
		catch (NoSuchFieldError ignored) { }
		try {
			$SwitchMap$com$mivorio$dev553226$app520222$PlaylistError[PlaylistError.ERROR_EXPANDING.ordinal()] = 3;
		}
		catch (NoSuchFieldError ignored) { }
		// PlayerState constants are mapped in the order Preparing, Stopped, Playing, Paused to 1
		// to 4.
		$SwitchMap$com$mivorio$dev553226$app520222$PlayerState = new int[PlayerState.values().length];
		try {
			$SwitchMap$com$mivorio$dev553226$app520222$PlayerState[PlayerState.Preparing.ordinal()] = 1;
		}
		catch (NoSuchFieldError ignored) { }
		try {
			$SwitchMap$com$mivorio$dev553226$app520222$PlayerState[PlayerState.Stopped.ordinal()] = 2;
		}
		catch (NoSuchFieldError ignored) { }
		try {
			$SwitchMap$com$mivorio$dev553226$app520222$PlayerState[PlayerState.Playing.ordinal()] = 3;
		}
		catch (NoSuchFieldError ignored) { }
		try {
			$SwitchMap$com$mivorio$dev553226$app520222$PlayerState[PlayerState.Paused.ordinal()] = 4;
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
