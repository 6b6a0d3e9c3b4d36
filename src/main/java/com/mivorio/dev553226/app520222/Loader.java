/*
 * Contract that returns an array of class names, given a Context.
 */
package com.mivorio.dev553226.app520222;

import android.content.Context;

public interface Loader
{
    String[] getClassNamesArray(Context paramContext);
}
