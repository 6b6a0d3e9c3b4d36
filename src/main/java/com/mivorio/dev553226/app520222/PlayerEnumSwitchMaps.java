/*
 * Holds one int array per enum, indexed by constant ordinal, that maps each listed constant to a
 * case number starting at 1. Switch statements branch on those numbers instead of on ordinals
 * directly. All four arrays are built and filled once, during class initialization, in the order
 * they appear.
 */
package com.mivorio.dev553226.app520222;

/* Ordinal-to-case tables used by switches over the player's enums. */
final class PlayerEnumSwitchMaps {
	/**
	 * Each array is sized from values().length so every ordinal has a slot. A slot that gets no
	 * assignment keeps 0, which none of the numbered cases uses.
	 */
	static final int[] $SwitchMap$com$mivorio$dev553226$app520222$PlaylistMode = new int[PlaylistMode.values().length];
	static final int[] $SwitchMap$com$mivorio$dev553226$app520222$PlaylistStatus;
	static final int[] $SwitchMap$com$mivorio$dev553226$app520222$PlaybackState;
	static final int[] $SwitchMap$com$mivorio$dev553226$app520222$RepeatMode;

	static {
		// Each assignment has its own try block, so a NoSuchFieldError for one missing constant
		// leaves only that slot at 0 and the remaining entries are still filled.
		try {
			$SwitchMap$com$mivorio$dev553226$app520222$PlaylistMode[PlaylistMode.SEQUENTIAL.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$mivorio$dev553226$app520222$PlaylistMode[PlaylistMode.SHUFFLE.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		// Unlike the first table, this array and the two after it are created inside the static
		// block, just before their entries are set.
		$SwitchMap$com$mivorio$dev553226$app520222$PlaylistStatus = new int[PlaylistStatus.values().length];
		try {
			$SwitchMap$com$mivorio$dev553226$app520222$PlaylistStatus[PlaylistStatus.ERROR_SAVING.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$mivorio$dev553226$app520222$PlaylistStatus[PlaylistStatus.ERROR_LOADING.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$mivorio$dev553226$app520222$PlaylistStatus[PlaylistStatus.ERROR_EXPANDING.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		$SwitchMap$com$mivorio$dev553226$app520222$PlaybackState = new int[PlaybackState.values().length];
		try {
			$SwitchMap$com$mivorio$dev553226$app520222$PlaybackState[PlaybackState.Preparing.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$mivorio$dev553226$app520222$PlaybackState[PlaybackState.Stopped.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$mivorio$dev553226$app520222$PlaybackState[PlaybackState.Playing.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			// Example: Paused maps to 4, so a switch that reads this table at Paused.ordinal()
			// takes the branch labelled 4.
			$SwitchMap$com$mivorio$dev553226$app520222$PlaybackState[PlaybackState.Paused.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		$SwitchMap$com$mivorio$dev553226$app520222$RepeatMode = new int[RepeatMode.values().length];
		try {
			// The numbers follow the order of the assignments here, not the ordinals: OFF is 1,
			// ONE_TRACK is 2 and ALL_TRACKS is 3, whatever their ordinals are.
			$SwitchMap$com$mivorio$dev553226$app520222$RepeatMode[RepeatMode.OFF.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$mivorio$dev553226$app520222$RepeatMode[RepeatMode.ONE_TRACK.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$mivorio$dev553226$app520222$RepeatMode[RepeatMode.ALL_TRACKS.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
	}
}
