/*
 * List adapter for dashboard rows. Titles and subtitles come from string-array resources, and
 * icons are fetched through an IconLoader backed by an LruIconCache. getView reuses rows through a
 * DashboardRowHolder tag, shows an already-provided icon at once, or queues an IconRequest with an
 * ImageViewTarget and starts or restarts the loader thread. recycle releases icon resources, and
 * updateResources has the loader reload icons from another context's resources.
 */
package com.mivorio.dev553226.app520222;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class DashboardAdapter extends BaseAdapter
{
    private final Context context;
    protected final LayoutInflater inflater;
    /**
     * Null when the context had no resources, in which case no icons are loaded.
     */
    private IconLoader imageLoader = null;
    private Bitmap placeholder = null;
    private String[] titles;
    private String[] subtitles;
    private final boolean showSubtitle;
    private int accentColor;
    private TypedArray iconArray;
    protected int rowLayout, thumbnailId, titleId, subtitleId;

    /**
     * The early return inside the try keeps the resource colour; 0xff0084c1 is used only when
     * resources are null or the colour is missing.
     */
    public DashboardAdapter(Context dashContext)
    {
        context = dashContext;
        inflater = LayoutInflater.from(context);

        rowLayout = R.layout.mivorio_dashboard_list_row;
        thumbnailId = R.id.dashboard_thumbnail;
        titleId = R.id.dashboard_title;
        subtitleId = R.id.dashboard_subtitle;
        showSubtitle = true;

        Resources rez = context.getResources();
        if (rez != null)
        {
            titles = rez.getStringArray(R.array.activity_000_titles);
            subtitles = rez.getStringArray(R.array.activity_000_subtitles);
            //Set up the icon loader with its cache
            imageLoader = new IconLoader(new LruIconCache(context), context);
            try
            {
                accentColor = rez.getColor(R.color.secondary_color);
                return;
            }
            catch (Resources.NotFoundException e)
            {
            }
        }
        //a reasonable default
        accentColor = 0xff0084c1;
    }

    public final void recycle()
    {
        if (iconArray != null) {
            iconArray.recycle();
        }
        //Empty out the image loader cache
        if (imageLoader != null) {
            imageLoader.recycleIcons();
        }
    }

    /**
     * Does nothing unless both the context and the loader exist.
     */
    public final void updateResources(Context newContext)
    {
        if (newContext != null)
        {
            if (imageLoader != null)
            {
                Resources rez = newContext.getResources();
                if (rez != null)
                {
                    imageLoader.reloadIcons(rez);
                }
            }
        }
    }

    /**
     * Ids are positions, and the titles array never changes after construction, so they stay
     * stable.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return this.titles.length;
    }

    /**
     * No item objects are exposed; callers work with positions.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        DashboardRowHolder holder = null;

        // Only freshly inflated rows get a holder, so a reused convertView must already carry one
        // from this adapter.
        if (vi == null) {
            vi = this.inflater.inflate(this.rowLayout, parent, false);

            if (vi != null) {
                holder = new DashboardRowHolder();
                holder.titleView = (TextView) vi.findViewById(this.titleId);
                holder.subtitleView = (TextView) vi.findViewById(this.subtitleId);
                holder.iconView = (ImageView) vi.findViewById(this.thumbnailId);
                vi.setTag(holder);
            }
        }

        if (vi != null) {
            holder = (DashboardRowHolder) vi.getTag();

            if (holder != null) {

                //Assign an image target
                if (holder.iconView != null)
                {
                    ImageViewTarget imageTarget = new ImageViewTarget(holder.iconView, position);
                    // The tag records which position this image view is waiting on; it is cleared
                    // once an icon is set directly.
                    holder.iconView.setTag(position);
                    IconLoader loader = this.imageLoader;
                    Drawable buffer;
                    // Breaking out of the labelled block skips queuing when the provider already
                    // has a non-null icon for this position.
                    lookup:
                    {
                        if (loader.provider.hasIcon(position))
                        {
                            buffer = loader.provider.getIcon(position);
                            if (buffer != null)
                            {
                                break lookup;
                            }
                        }
                        //Not cached: queue a request and make sure the loader thread runs
                        IconRequest request = new IconRequest(loader, (byte)0);
                        request.iconId = position;
                        request.callback = imageTarget;
                        loader.queue.add(request);
                        // A Java Thread cannot be started twice, so a finished loader thread is
                        // replaced with a new one running the same worker.
                        if (loader.mThread.getState() == Thread.State.NEW)
                        {
                            loader.mThread.start();
                        }
                        else if (loader.mThread.getState() == Thread.State.TERMINATED)
                        {
                            loader.mThread = new Thread(loader.worker);
                            loader.mThread.start();
                        }
                        buffer = null;
                    }
                    if (buffer != null)
                    {
                        holder.iconView.setImageDrawable(buffer);
                        holder.iconView.setTag(null);
                    }
                    else
                    {
                        // Clears the image so a recycled row does not keep a previous row's icon
                        // while its own loads.
                        holder.iconView.setImageBitmap(null);
                    }
                }

                if (holder.subtitleView != null)
                {
                    // Subtitles are indexed by position, so the subtitles array must be at least
                    // as long as titles; an empty subtitle hides the view.
                    String rowSubtitle = this.subtitles[position];
                    //Display the subtitle
                    holder.subtitleView.setText(rowSubtitle);
                    //Remove from view if not set
                    if (!this.showSubtitle || rowSubtitle.equals(""))
                    {
                        holder.subtitleView.setVisibility(View.GONE);
                    }
                    else
                    {
                        holder.subtitleView.setVisibility(View.VISIBLE);
                    }
                }

                if (holder.titleView != null)
                {
                    //Display the title
                    holder.titleView.setText(this.titles[position]);
                }

            }
        }

        return vi;
    }



}
