/*
 * Keeps static slots for a set of ad network adapters and relays activity lifecycle events to each
 * filled slot, in one fixed order shared by the create, resume and pause hooks. As an AdCallback
 * it also steps a shared fallback index from 1 up to maxFallbackIndex. When a slot is picked, it
 * links that network back to this manager, marks it visible and binds it into a child of the given
 * view. The slots and the index are all static, so every instance and the static hooks share one
 * state.
 */
package com.mivorio.dev553226.app520222;

import android.app.Activity;
import android.view.View;

public final class AdManager implements AdCallback
{

    public AdManager()
    {
    }

    /**
     * Calls onPrepare on each non-null slot. The static block starts every slot as null, so a slot
     * is skipped until something assigns it, as getNextFallbackNetwork does for the
     * InactiveAdapter slot.
     */
    static void onActivityCreate(Activity activity)
    {
        if(adNetwork != null)
            adNetwork.onPrepare(activity);
        if(nullAdapter != null)
            nullAdapter.onPrepare(activity);
        if(fallbackNetwork1 != null)
            fallbackNetwork1.onPrepare(activity);
        if(fallbackNetwork2 != null)
            fallbackNetwork2.onPrepare(activity);
        if(nullNetwork1 != null)
            nullNetwork1.onPrepare(activity);
        if(disabledAdapter != null)
            disabledAdapter.onPrepare(activity);
        if(leadBoltNetwork != null)
            leadBoltNetwork.onPrepare(activity);
        if(fallbackNetwork3 != null)
            fallbackNetwork3.onPrepare(activity);
        if(nullNetwork4 != null)
            nullNetwork4.onPrepare(activity);
        if(fallbackNetwork4 != null)
            fallbackNetwork4.onPrepare(activity);
        if(nullNetwork5 != null)
            nullNetwork5.onPrepare(activity);
        if(fallbackNetwork5 != null)
            fallbackNetwork5.onPrepare(activity);
        if(nullNetwork3 != null)
            nullNetwork3.onPrepare(activity);
        if(nullNetwork2 != null)
            nullNetwork2.onPrepare(activity);
        if(fallbackNetwork6 != null)
            fallbackNetwork6.onPrepare(activity);
    }

    static void checkNetworks()
    {
        if(adNetwork != null);
        if(nullAdapter != null);
        if(fallbackNetwork1 != null);
        if(fallbackNetwork2 != null);
        if(nullNetwork1 != null);
        if(disabledAdapter != null);
        if(leadBoltNetwork != null);
        if(fallbackNetwork3 != null);
        if(nullNetwork4 != null);
        if(fallbackNetwork4 != null);
        if(nullNetwork5 != null);
        if(fallbackNetwork5 != null);
        if(nullNetwork3 != null);
        if(nullNetwork2 != null);
        if(fallbackNetwork6 != null);
    }

    /**
     * Resume is relayed as onStart, in the same slot order as onActivityCreate. Keep the three
     * hooks in step when adding or removing a slot.
     */
    static void onActivityResume(Activity activity)
    {
        if(adNetwork != null)
            adNetwork.onStart(activity);
        if(nullAdapter != null)
            nullAdapter.onStart(activity);
        if(fallbackNetwork1 != null)
            fallbackNetwork1.onStart(activity);
        if(fallbackNetwork2 != null)
            fallbackNetwork2.onStart(activity);
        if(nullNetwork1 != null)
            nullNetwork1.onStart(activity);
        if(disabledAdapter != null)
            disabledAdapter.onStart(activity);
        if(leadBoltNetwork != null)
            leadBoltNetwork.onStart(activity);
        if(fallbackNetwork3 != null)
            fallbackNetwork3.onStart(activity);
        if(nullNetwork4 != null)
            nullNetwork4.onStart(activity);
        if(fallbackNetwork4 != null)
            fallbackNetwork4.onStart(activity);
        if(nullNetwork5 != null)
            nullNetwork5.onStart(activity);
        if(fallbackNetwork5 != null)
            fallbackNetwork5.onStart(activity);
        if(nullNetwork3 != null)
            nullNetwork3.onStart(activity);
        if(nullNetwork2 != null)
            nullNetwork2.onStart(activity);
        if(fallbackNetwork6 != null)
            fallbackNetwork6.onStart(activity);
    }

    static void checkNetworksAgain()
    {
        if(adNetwork != null);
        if(nullAdapter != null);
        if(fallbackNetwork1 != null);
        if(fallbackNetwork2 != null);
        if(nullNetwork1 != null);
        if(disabledAdapter != null);
        if(leadBoltNetwork != null);
        if(fallbackNetwork3 != null);
        if(nullNetwork4 != null);
        if(fallbackNetwork4 != null);
        if(nullNetwork5 != null);
        if(fallbackNetwork5 != null);
        if(nullNetwork3 != null);
        if(nullNetwork2 != null);
        if(fallbackNetwork6 != null);
    }

    /**
     * Pause is relayed as onStop, mirroring onActivityResume slot for slot.
     */
    static void onActivityPause(Activity activity)
    {
        if(adNetwork != null)
            adNetwork.onStop(activity);
        if(nullAdapter != null)
            nullAdapter.onStop(activity);
        if(fallbackNetwork1 != null)
            fallbackNetwork1.onStop(activity);
        if(fallbackNetwork2 != null)
            fallbackNetwork2.onStop(activity);
        if(nullNetwork1 != null)
            nullNetwork1.onStop(activity);
        if(disabledAdapter != null)
            disabledAdapter.onStop(activity);
        if(leadBoltNetwork != null)
            leadBoltNetwork.onStop(activity);
        if(fallbackNetwork3 != null)
            fallbackNetwork3.onStop(activity);
        if(nullNetwork4 != null)
            nullNetwork4.onStop(activity);
        if(fallbackNetwork4 != null)
            fallbackNetwork4.onStop(activity);
        if(nullNetwork5 != null)
            nullNetwork5.onStop(activity);
        if(fallbackNetwork5 != null)
            fallbackNetwork5.onStop(activity);
        if(nullNetwork3 != null)
            nullNetwork3.onStop(activity);
        if(nullNetwork2 != null)
            nullNetwork2.onStop(activity);
        if(fallbackNetwork6 != null)
            fallbackNetwork6.onStop(activity);
    }

    static void noop()
    {
    }

    /**
     * Setting the index to 0 makes the next getNextFallbackNetwork call scan from 1 again.
     */
    @Override
    public final void resetFallbackIndex()
    {
        String s = (new StringBuilder("resetting mCurrentFallbackIndex from ")).append(currentFallbackIndex).append(" to 0").toString();
        currentFallbackIndex = 0;
    }

    /**
     * A null view returns at once and leaves the index untouched. Otherwise the index advances by
     * at least one, even when no network is chosen.
     */
    @Override
    public final void getNextFallbackNetwork(Activity activity, View view)
    {
label0:
        {
            // label0 lets the null-view test jump past the whole body.
            if(view == null)
                break label0;
            String s = (new StringBuilder("getNextFallbackNetwork - mCurrentFallbackIndex is: ")).append(currentFallbackIndex).toString();;
            s = (new StringBuilder("getNextFallbackNetwork starting from: ")).append(currentFallbackIndex + 1).toString();
            AdNetwork adnetwork = null;
            // The index is incremented before scanning so repeated calls walk forward. From 0 the
            // index becomes 1, and k runs from 1 through 9 inclusive, since maxFallbackIndex is 9.
            int i = currentFallbackIndex + 1;
            currentFallbackIndex = i;
            int k;
            // A slot is chosen only when debugEnabled is true and k equals -1. With debugEnabled
            // false every pass continues, so adnetwork stays null and the binding below is
            // skipped.
            for(k = currentFallbackIndex; k <= maxFallbackIndex; k++)
                if(!debugEnabled || k != -1)
                    continue;
                else
                {
                    // Recording k makes the next call start scanning just past the chosen
                    // position.
                    currentFallbackIndex = k;
                    // The adapter is created on its first choice, and the same instance is reused
                    // on later calls.
                    if(leadBoltNetwork == null)
                        leadBoltNetwork = new InactiveAdapter();
                    adnetwork = leadBoltNetwork;
                    s = (new StringBuilder("chose LeadBolt, index: ")).append(k).toString();;
                    break;
                }

            // Host and visibility are set before bindView, so the network is already linked to
            // this manager when it receives the view.
            if(adnetwork != null)
            {
                adnetwork.tipHost = this;
                adnetwork.visible = true;
            }
            View view1;
            // The network is asked only when the view lookup for its layout id finds a target view;
            // otherwise nothing is requested.
            if(adnetwork != null && (view1 = view.findViewById(adnetwork.getLayoutId())) != null)
                adnetwork.bindView(activity, view1);
        }
    }

    /**
     * debugEnabled is a compile-time false, which fixes both the selection test and the value
     * feeding maxFallbackIndex.
     */
    private static final boolean debugEnabled = false;
    private static final boolean testMode = false;
    /**
     * Adapter slots read by the lifecycle hooks. Being static, they are shared by every AdManager
     * instance.
     */
    private static NullNetwork1 adNetwork;
    private static NullAdapter nullAdapter;
    private static NullNetwork1 fallbackNetwork1;
    private static NullNetwork1 fallbackNetwork2;
    private static NullNetwork1 nullNetwork1;
    private static DisabledAdapter disabledAdapter;
    private static InactiveAdapter leadBoltNetwork;
    private static NullNetwork1 fallbackNetwork3;
    private static NullNetwork4 nullNetwork4;
    private static NullNetwork1 fallbackNetwork4;
    private static NullNetwork5 nullNetwork5;
    private static NullNetwork1 fallbackNetwork5;
    private static NullNetwork3 nullNetwork3;
    private static NullNetwork2 nullNetwork2;
    private static NullNetwork1 fallbackNetwork6;
    /**
     * Shared position of the fallback scan, starting at 0. getNextFallbackNetwork moves it and
     * resetFallbackIndex sets it back to 0.
     */
    private static int currentFallbackIndex;
    private static int networkIndex1 = -1;
    private static int networkIndex2 = -1;
    private static int networkIndex3 = -1;
    private static int networkIndex4 = -1;
    private static int networkIndex5 = -1;
    private static int networkIndex6 = -1;
    private static int networkIndex7 = 0;
    private static int networkIndex8 = -1;
    private static int networkIndex9 = -1;
    private static int networkIndex10 = -1;
    private static int networkIndex11 = -1;
    private static int networkIndex12 = -1;
    private static int networkIndex13 = -1;
    private static int networkIndex14 = -1;
    private static int networkIndex15 = -1;
    private static int networkIndex16 = -1;
    private static int networkIndex17 = -1;
    private static int networkIndex18 = -1;
    private static int networkIndex19 = -1;
    private static int networkIndex20 = -1;
    private static int networkIndex21 = -1;
    private static int networkIndex22 = -1;
    private static int networkIndex23 = -1;
    private static int networkIndex24 = -1;
    private static int networkIndex25 = -1;
    private static int networkIndex26 = -1;
    private static int networkIndex27 = -1;
    private static int networkIndex28 = -1;
    private static int networkIndex29 = -1;
    private static int networkIndex30 = -1;
    private static boolean fallbackStarted = false;
    /**
     * Final and set once in the static block, it is the inclusive upper bound of the scan.
     */
    private static final int maxFallbackIndex;

    static 
    {
        // Every slot starts empty, so the lifecycle hooks call nothing until a slot is filled.
        adNetwork = null;
        nullAdapter = null;
        fallbackNetwork1 = null;
        fallbackNetwork2 = null;
        nullNetwork1 = null;
        disabledAdapter = null;
        leadBoltNetwork = null;
        fallbackNetwork3 = null;
        nullNetwork4 = null;
        fallbackNetwork4 = null;
        nullNetwork5 = null;
        fallbackNetwork5 = null;
        nullNetwork3 = null;
        nullNetwork2 = null;
        fallbackNetwork6 = null;
        byte byte0;
        if(debugEnabled)
            byte0 = 1;
        else
            byte0 = 0;
        // byte0 is 0 when debugEnabled is false and 1 when it is true. Math.max(0, 9) and
        // Math.max(1, 9) both give 9, so the bound is 9 either way.
        maxFallbackIndex = Math.max(byte0, 9);
    }
}
