/*
 * Supplies the rows of an activity-chooser popup from a ChooserHistory model, with an optional
 * trailing "see all" footer row. getCount, getItemViewType and getItem share the showDefault,
 * showFooter and maxActivityCount state so that list positions map consistently onto model
 * indices. getView inflates either an activity row or the footer row. setDataModel moves
 * chooserView's observer from the old model to the new one while the view is shown, and every
 * setter that changes visible state calls notifyDataSetChanged.
 */
package com.mivorio.dev553226.app520222;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

final class ActivityChooserAdapter extends BaseAdapter
{
    /**
     * Owning view: it provides the context, the data-model observer, the shown state and the
     * adapter whose previous model setDataModel unregisters from.
     */
    final ActivityChooserView chooserView;

    /**
     * When true, the model's default activity appears as row 0; when false and a default exists,
     * every row is shifted one model index forward.
     */
    private boolean showDefault = true;

    private boolean showFooter;

    private boolean highlightFirst;

    private ChooserHistory dataModel;

    /**
     * Cap on activity rows; the footer row is not counted against it.
     */
    private int maxActivityCount = 4;

    private ActivityChooserAdapter(ActivityChooserView theView)
    {
        super();

        chooserView = theView;
    }

    ActivityChooserAdapter(ActivityChooserView view, byte paramAnonymousByte)
    {
        this(view);
    }

    /**
     * Returns the widest row by measuring every row, not just the capped ones: the cap is raised
     * to Integer.MAX_VALUE so getCount includes all activities, then restored.
     * notifyDataSetChanged is not called for this temporary change, so attached lists are not told
     * about it.
     */
    public final int measureContentWidth()
    {
        int oldMaxActivityCount = maxActivityCount;
        maxActivityCount = Integer.MAX_VALUE;
        // UNSPECIFIED specs let each row report its natural width with no constraint from a
        // parent.
        int childWidthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int itemCount = getCount();
        View itemView = null;
        int maxWidth = 0;

        for (int i = 0; i < itemCount; i++)
        {
            // The previous row view is passed back as convertView, so a row layout is inflated
            // again only when getView rejects its id.
            itemView = getView(i, itemView, null);
            itemView.measure(childWidthSpec, childHeightSpec);
            maxWidth = Math.max(maxWidth, itemView.getMeasuredWidth());
        }

        maxActivityCount = oldMaxActivityCount;

        return maxWidth;
    }

    public final void setMaxActivityCount(int maxCount)
    {
        if (maxActivityCount != maxCount)
        {
            maxActivityCount = maxCount;
            notifyDataSetChanged();
        }
    }

    public final ResolveInfo getDefaultActivity()
    {
        return dataModel.getDefaultActivity();
    }

    public final void setDataModel(ChooserHistory theDataModel)
    {
        ChooserHistory oldDataModel = chooserView.adapter.dataModel;

        // Registration happens only while the view is shown, so unregistering is attempted under
        // the same condition; an IllegalStateException from unregistering is ignored.
        if ((oldDataModel != null) && (chooserView.isShown()))
        {
            try
            {
                oldDataModel.unregisterObserver(chooserView.dataModelObserver);
            }
            catch (IllegalStateException caughtE) { }
        }
        dataModel = theDataModel;
        if ((dataModel != null) && (chooserView.isShown())) {
            dataModel.registerObserver(chooserView.dataModelObserver);
        }
        notifyDataSetChanged();
    }

    public final int getActivityCount()
    {
        return dataModel.getActivityCount();
    }

    /**
     * Counts activity rows, hides the default row when requested, applies the cap, then adds the
     * footer. Example: 6 activities, default hidden and present gives 5, min(5, 4) is 4, and the
     * footer makes 5.
     */
    public final int getCount()
    {
        int activityCount = dataModel.getActivityCount();
        if ((!showDefault) && (dataModel.getDefaultActivity() != null)) {
            activityCount--;
        }
        int maxCount = Math.min(activityCount, maxActivityCount);
        if (showFooter) {
            maxCount++;
        }
        return maxCount;
    }

    /**
     * Footer rows yield null. Activity rows skip model index 0 when the default is hidden, so row
     * 0 maps to model activity 1.
     */
    public final Object getItem(int position)
    {
        ResolveInfo activityInfo;
        switch (getItemViewType(position))
        {
            case 0:
                if ((!showDefault) && (dataModel.getDefaultActivity() != null)) {
                    position++;
                }
                activityInfo = dataModel.getActivity(position);
                break;
            case 1:
                activityInfo = null;
                break;
            default:
                throw new IllegalArgumentException();
        }

        return activityInfo;
    }

    public final long getItemId(int position)
    {
        return position;
    }

    public final int getViewTypeCount()
    {
        return 3;
    }

    public final int getItemViewType(int position)
    {
        // Type 1 is the footer, and only the last position when showFooter is set; every other
        // position is type 0, an activity row.
        return (showFooter) && (position == getCount() - 1) ? 1 : 0;
    }

    public final View getView(int position, View convertView, ViewGroup parent)
    {
        View resultView = null;

        switch (getItemViewType(position))
        {
            case 0:
                // The id check stops a footer view, whose id is changed to 1, from being reused as
                // an activity row.
                if ((convertView == null) || (convertView.getId() != R.id.abs__list_item)) {
                    LayoutInflater inflater = LayoutInflater.from(chooserView.getContext());
                    convertView = inflater.inflate(R.layout.abs__activity_chooser_view_list_item, parent, false);
                }

                PackageManager packageManager = chooserView.context.getPackageManager();

                resultView = convertView;
                ImageView iconView = (ImageView)resultView.findViewById(R.id.abs__icon);
                ResolveInfo activity = (ResolveInfo)getItem(position);
                iconView.setImageDrawable(activity.loadIcon(packageManager));
                TextView titleView = (TextView)resultView.findViewById(R.id.abs__title);
                titleView.setText(activity.loadLabel(packageManager));

                // setActivated exists only from Honeycomb on. Only row 0 is highlighted, and only
                // when the default is shown and highlighting was requested; other rows are cleared
                // because views are recycled.
                if (ActivityChooserView.IS_HONEYCOMB) {
                    if ((showDefault) && (position == 0) && (highlightFirst)) {
                        resultView.setActivated(true);
                    } else {
                        resultView.setActivated(false);
                    }
                }

                break;
            case 1:
                resultView = convertView;
                // Footer views are tagged with id 1 so a recycled footer keeps its text and is not
                // inflated again; the text is set only when a new one is inflated.
                if ((convertView == null) || (convertView.getId() != 1)) {
                    LayoutInflater inflater = LayoutInflater.from(chooserView.getContext());
                    resultView = inflater.inflate(R.layout.abs__activity_chooser_view_list_item, parent, false);
                    resultView.setId(1);
                    TextView titleView = (TextView)resultView.findViewById(R.id.abs__title);
                    titleView.setText(chooserView.context
                            .getString(R.string.activity_chooser_view_see_all));
                }

                break;
            default:
                throw new IllegalArgumentException();
        }

        return resultView;
    }

    public final void setShowFooter(boolean newShowFooter)
    {
        if (showFooter != newShowFooter) {
            showFooter = newShowFooter;
            notifyDataSetChanged();
        }
    }

    /**
     * Both flags are updated together so that one change triggers a single refresh.
     */
    public final void setShowDefaultAndHighlight(boolean newShowDefault, boolean newHighlight)
    {
        if ((showDefault != newShowDefault) || (highlightFirst != newHighlight)) {
            showDefault = newShowDefault;
            highlightFirst = newHighlight;
            notifyDataSetChanged();
        }
    }

    public final boolean isShowDefault()
    {
        return showDefault;
    }

    public final int getMaxActivityCount()
    {
        return maxActivityCount;
    }

    public final ChooserHistory getDataModel()
    {
        return dataModel;
    }
}
