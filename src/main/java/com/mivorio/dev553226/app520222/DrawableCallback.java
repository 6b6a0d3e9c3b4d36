/*
 * Receives a loaded Drawable; DrawableDeliver and CachedDeliver call it from the loader's handler.
 */
package com.mivorio.dev553226.app520222;

import android.graphics.drawable.Drawable;

public interface DrawableCallback
{

	public abstract void onDrawableLoaded(Drawable drawable);
}
