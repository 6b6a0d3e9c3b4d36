/*
 * Supplies a list with one row per track of a Playlist, inflated from the given layout and filled
 * in getView. setPlaylist swaps the playlist and asks the list to redraw, while getCount and
 * getItem treat a null playlist as empty. Each row reads its state icon from the playlist when it
 * is bound, so a new current track or player state shows once the list redraws.
 */
package com.mivorio.dev553226.app520222;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * List rows of a playlist screen: each track's title and description, and on the current track
 * an icon for the player state the playlist holds.
 */
public class PlaylistAdapter extends BaseAdapter
{
    private final LayoutInflater inflater;
    private final int rowLayoutId;
    private Playlist playlist;

    public PlaylistAdapter(Context context, Playlist playlist, int rowLayoutId)
    {
        inflater = LayoutInflater.from(context);
        this.playlist = playlist;
        this.rowLayoutId = rowLayoutId;
    }

    /**
     * Shows another playlist (or the same one changed) and redraws the rows.
     */
    public final void setPlaylist(Playlist playlist)
    {
        this.playlist = playlist;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return (playlist == null) ? 0 : playlist.size();
    }

    @Override
    public AudioItem getItem(int position)
    {
        return (playlist == null) ? null : playlist.getItem(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so ids do not stay with a track when the playlist
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A recycled row is reused as it is, so every view below is set again to clear what its
        // earlier track left; false leaves attaching the row to the list.
        View row = (convertView != null) ? convertView : inflater.inflate(rowLayoutId, parent, false);
        AudioItem item = playlist.getItem(position);
        String title = item.getTitle();
        if ((title == null) || (title.length() == 0))
        {
            // An untitled track, whose title is null or "", shows its URI instead.
            title = item.getUri();
        }
        ((TextView) row.findViewById(R.id.row_title)).setText(title);

        TextView descriptionView = (TextView) row.findViewById(R.id.row_description);
        String description = item.getDescription();
        descriptionView.setText(description);
        // GONE rather than INVISIBLE lets an empty description give up its space.
        descriptionView.setVisibility(((description == null) || (description.length() == 0)) ? View.GONE : View.VISIBLE);

        ImageView stateView = (ImageView) row.findViewById(R.id.row_state);
        // 0 stands for no icon, and setting it also clears an icon left on a recycled row.
        int icon = 0;
        if (playlist.isCurrentTrack(position))
        {
            // Preparing shows the play icon as well; any state without a case leaves icon at 0.
            switch (playlist.getPlayerState())
            {
                case Preparing:
                case Playing:
                    icon = android.R.drawable.ic_media_play;
                    break;
                case Paused:
                    icon = android.R.drawable.ic_media_pause;
                    break;
            }
        }
        stateView.setImageResource(icon);
        // INVISIBLE keeps the icon's space in the row even when it is hidden.
        stateView.setVisibility((icon == 0) ? View.INVISIBLE : View.VISIBLE);
        return row;
    }
}
