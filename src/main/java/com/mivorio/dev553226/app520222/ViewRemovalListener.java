package com.mivorio.dev553226.app520222;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * Takes the view out of its parent once its slide-out animation has ended.
 */
final class ViewRemovalListener implements Animation.AnimationListener
{
    public ViewRemovalListener(View view)
    {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // Hidden at once, so it takes no room before the posted removal runs.
        view.setVisibility(View.GONE);
        // The parent may still be drawing the animation, so the view leaves it on the next pass.
        final ViewGroup parent = (ViewGroup) view.getParent();
        // A view that is already detached is only hidden.
        if(parent != null)
            parent.post(new Runnable() {
                public void run()
                {
                    parent.removeView(view);
                }
            });
    }

    /**
     * Kept until the animation ends, so the posted removal can still reach the view.
     */
    private final View view;
}
