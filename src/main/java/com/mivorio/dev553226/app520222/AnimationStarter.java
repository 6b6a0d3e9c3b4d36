/*
 * Runnable that later starts an animation on a weakly held view, so a queued run does not keep the
 * view alive.
 */
package com.mivorio.dev553226.app520222;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class AnimationStarter implements Runnable
{
	public AnimationStarter(View view, Animation animation)
	{
		viewRef = new WeakReference<View>(view);
		mAnimation = animation;
	}

	@Override
	public void run()
	{
		View view = (View) viewRef.get();
		// Skips a collected view, a null animation or a GONE view; an INVISIBLE view still
		// animates.
		if(view != null && mAnimation != null && view.getVisibility() != View.GONE)
		{
			view.startAnimation(mAnimation);
			return;
		}
	}

	private final WeakReference viewRef;
	private final Animation mAnimation;
}
