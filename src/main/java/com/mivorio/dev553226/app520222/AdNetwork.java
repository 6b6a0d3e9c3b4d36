/*
 * Base class for an ad banner shown inside a parent ViewGroup. Subclasses supply the layout,
 * decide whether to show it and bind its contents. show inflates, binds and adds the view. For
 * DOWN and UP configurations, when TipUtils.shouldAutoHide allows, show schedules a 500 ms
 * slide-out animation to start 20 seconds later. onPrepare, onStart and onStop are empty hooks for
 * subclasses to override.
 */
package com.mivorio.dev553226.app520222;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public abstract class AdNetwork
{

    AdCallback tipHost;
    boolean visible = false;
    private boolean hidden = false;

    protected abstract int getLayoutId();

    protected void onPrepare(Activity activity) {
    }

    protected void onStop(Activity activity) {
    }

    protected void onStart(Activity activity) {
    }

    protected abstract boolean shouldShow();

    protected abstract boolean bindView(Activity activity, View adView);

    /**
     * Returns true only when a view was added. It returns false for a null activity or parent, a
     * false shouldShow, a missing inflater, or a bindView that rejects the view.
     */
    public boolean show(Activity activity, ViewGroup parent, AdConfig adConfigEnum) {
        boolean result = false;

        if (activity != null && parent != null) {
            View adView = null;

            LayoutInflater inflater = activity.getLayoutInflater();
            final int layoutId = this.getLayoutId();

            if (shouldShow() && inflater != null) {
                // Inflating with a null root means the layout's own root layout_ attributes are
                // not applied until addView assigns default parameters.
                adView = inflater.inflate(layoutId, null);
                if (adView != null && !this.bindView(activity, adView)) {
                    adView = null;
                }
            }

            if (adView != null) {
                parent.addView(adView);
                result = true;
                // NONE has no case, so the view stays up; a null adConfigEnum makes this switch
                // throw a NullPointerException.
                switch (adConfigEnum)
                {
                    case DOWN:
                        if (TipUtils.shouldAutoHide(activity)) {
                            Handler handler = new Handler();
                            // The Y offset goes from 0 to 1 times the view's own height, sliding
                            // it down by its full height; the UP case uses -1 to slide it up.
                            TranslateAnimation animation = new TranslateAnimation(
                                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1f);
                            animation.setDuration(500);
                            animation.setInterpolator(new AccelerateInterpolator(1.0f));
                            animation.setAnimationListener(new ViewRemovalListener(adView));
                            // new Handler() binds to the calling thread's Looper, so show must run
                            // on a thread with one; the animation starts 20000 ms later and hands
                            // adView to a ViewRemovalListener.
                            handler.postDelayed(new AnimationStarter(adView, animation), 20000);
                        }
                        break;
                    case UP:
                        if (TipUtils.shouldAutoHide(activity)) {
                            Handler handler = new Handler();
                            TranslateAnimation animation = new TranslateAnimation(
                                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1f);
                            animation.setDuration(500);
                            animation.setInterpolator(new AccelerateInterpolator(1.0f));
                            animation.setAnimationListener(new ViewRemovalListener(adView));
                            handler.postDelayed(new AnimationStarter(adView, animation), 20000);
                        }
                        break;
                }
            }
        }

        return result;

    }

}
