/*
 * Single listener for ActivityChooserView: default-button click and long click, expand-button
 * click, popup item clicks and popup dismissal. Button clicks and long clicks set
 * owner.isSelectingDefaultActivity before opening the popup, and that flag decides whether a later
 * item click launches an activity or makes it the default. Launching asks the data model's
 * chooseActivity for an Intent and starts it only when it is non-null.
 */
package com.mivorio.dev553226.app520222;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

final class ChooserViewListener implements View.OnClickListener, View.OnLongClickListener, AdapterView.OnItemClickListener, PopupWindow.OnDismissListener
{
    final ActivityChooserView owner;

    private ChooserViewListener(ActivityChooserView paramActivityChooserView)
    {
        owner = paramActivityChooserView;
    }
    ChooserViewListener(ActivityChooserView paramActivityChooserView, byte paramByte)
    {
        this(paramActivityChooserView);
    }
    public final void onClick(View v)
    {
        // The default button dismisses any popup, then resolves the default activity's model index
        // and launches it.
        if (v == owner.defaultActivityButton)
        {
            owner.dismissPopup();

            ResolveInfo defaultActivity = owner.adapter.getDefaultActivity();
            int index = owner.adapter.getDataModel().getActivityIndex(defaultActivity);

            Intent chosenActivity = owner.adapter.getDataModel().chooseActivity(index);

            if (chosenActivity != null)
            {
                owner.context.startActivity(chosenActivity);
            }

        }
        else
        {

            if (v == owner.expandActivityButton)
            {
                // The expand button opens the popup in launch mode, limited to the owner's initial
                // activity count.
                owner.isSelectingDefaultActivity = false;
                ActivityChooserView.showPopup(owner, owner.initialActivityCount);
            }
            else
            {
                throw new IllegalArgumentException();
            }
        }
    }
    public final void onItemClick(AdapterView paramAdapterView, View paramView, int position, long paramLong)
    {
        // Type 0 is an activity row and type 1 is the "see all" footer, matching
        // ActivityChooserAdapter.getItemViewType.
        switch (((ActivityChooserAdapter)paramAdapterView.getAdapter()).getItemViewType(position))
        {
            case 0:
                owner.dismissPopup();

                if (owner.isSelectingDefaultActivity)
                {
                    // Row 0 is skipped, so picking it leaves the default unchanged.
                    if (position > 0)
                    {
                        owner.adapter.getDataModel().setDefaultActivity(position);
                    }

                }
                else
                {
                    if (!owner.adapter.isShowDefault()) {
                        // With the default row hidden, row 0 is model index 1, so the position is
                        // shifted before launching.
                        position++;
                    }
                    Intent chosenActivity = owner.adapter.getDataModel().chooseActivity(position);
                    if (chosenActivity != null)
                    {
                        owner.context.startActivity(chosenActivity);
                    }

                }

                break;
            case 1:
                //Show all
                ActivityChooserView.showPopup(owner, Integer.MAX_VALUE);
                break;
            default:
                throw new IllegalArgumentException();
        }
    }
    /**
     * Forwards the dismissal to the owner's listener and reports the sub-UI as hidden to the
     * provider, when either is set.
     */
    public final void onDismiss()
    {
        if (owner.onDismissListener != null)
        {
            owner.onDismissListener.onDismiss();
        }

        if (owner.provider != null)
        {
            owner.provider.subUiVisibilityChanged(false);
        }

    }
    public final boolean onLongClick(View paramView)
    {
        // Long clicks are expected only from the default button.
        if (paramView != owner.defaultActivityButton)
        {
            throw new IllegalArgumentException();

        }
        if (owner.adapter.getCount() > 0)
        {
            owner.isSelectingDefaultActivity = true;
            // The popup opens in default-selecting mode only when the adapter has rows; returning
            // true consumes the long click so no click follows.
            ActivityChooserView.showPopup(owner, owner.initialActivityCount);
        }
        return true;
    }
}
