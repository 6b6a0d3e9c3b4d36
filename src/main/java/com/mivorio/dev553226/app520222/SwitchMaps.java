/*
 * Builds four tables, one each for PlaylistMode, PlaylistStatus, PlaybackState and RepeatMode,
 * that turn a constant's ordinal into a small case number starting at 1. Each array is sized to
 * its enum's current values() length and indexed by ordinal, so for example PlaybackState.Paused
 * maps to 4 at whatever position Paused holds. Constants not listed keep the default 0, which no
 * case number uses. Each assignment sits in its own try so that a constant missing from the enum
 * at run time, which raises NoSuchFieldError, leaves only that slot at 0 instead of failing class
 * initialization.
 */
package com.mivorio.dev553226.app520222;

// Ordinal lookup tables for switch statements over the player enums
final class SwitchMaps {
   static final int[] $SwitchMap$com$mivorio$dev553226$app520222$PlaylistMode = new int[PlaylistMode.values().length];
   static final int[] $SwitchMap$com$mivorio$dev553226$app520222$PlaylistStatus;
   static final int[] $SwitchMap$com$mivorio$dev553226$app520222$PlaybackState;
   static final int[] $SwitchMap$com$mivorio$dev553226$app520222$RepeatMode;

   static {
      try {
         // PlaylistMode: SEQUENTIAL is 1 and SHUFFLE is 2.
         $SwitchMap$com$mivorio$dev553226$app520222$PlaylistMode[PlaylistMode.SEQUENTIAL.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         $SwitchMap$com$mivorio$dev553226$app520222$PlaylistMode[PlaylistMode.SHUFFLE.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
      // PlaylistStatus: ERROR_SAVING is 1, ERROR_LOADING is 2 and ERROR_EXPANDING is 3.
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
      // PlaybackState: Preparing is 1, Stopped 2, Playing 3 and Paused 4.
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
         $SwitchMap$com$mivorio$dev553226$app520222$PlaybackState[PlaybackState.Paused.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
      }
      // RepeatMode: OFF is 1, ONE_TRACK 2 and ALL_TRACKS 3.
      $SwitchMap$com$mivorio$dev553226$app520222$RepeatMode = new int[RepeatMode.values().length];
      try {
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
