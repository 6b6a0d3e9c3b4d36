/*
 * Cache of drawables keyed by int icon id, which IconWorker uses to check, read and store icons.
 */
package com.mivorio.dev553226.app520222;

import android.graphics.drawable.Drawable;

public interface IconCache
{

	public abstract Drawable getIcon(int i);

	public abstract void putIcon(int i, Drawable drawable);

	public abstract boolean hasIcon(int i);
}
