package com.mivorio.dev553226.app520222;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The app's settings, kept in the default shared preferences.
 */
public final class PodcastPreferences
{
    public static PlayerType getPlayerType(Context context)
    {
        // STREAM when unset; a stored name that is no PlayerType throws IllegalArgumentException.
        return PlayerType.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getString("PLAYER_TYPE", PlayerType.STREAM.name()));
    }
}
