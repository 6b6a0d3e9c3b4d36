/*
 * Fills a list from DashboardAdapter. On a click, it launches the screen whose class name and
 * title sit at the clicked position of two string resource arrays, through ActivityLauncher.
 */
package com.mivorio.dev553226.app520222;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListActivity;

/**
 * The start screen: one row for each playlist screen, opened by its class name.
 */
public class DashboardActivity extends SherlockListActivity implements Loader
{
    private DashboardAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        adapter = new DashboardAdapter(this);
        setListAdapter(adapter);
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id)
    {
        // The clicked position indexes both arrays, so the titles and classes arrays must list the
        // screens in the same order and have an entry for every row shown.
        String[] titles = getResources().getStringArray(R.array.activity_000_titles);
        ActivityLauncher.launchActivityByName(this, getClassNamesArray(this)[position], titles[position]);
    }

    /**
     * This is the Loader method, and the click handler also uses it to find which class to launch.
     */
    @Override
    public String[] getClassNamesArray(Context context)
    {
        return context.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected void onDestroy()
    {
        adapter.recycle();
        super.onDestroy();
    }
}
