/*
 * Checks the dashboard's four rows against the activity_000 title, subtitle and icon arrays. Icons
 * are matched by their top-left pixel colour, which is read first from the icon array. Because the
 * icons arrive later, the test waits for the last row's icon before checking.
 */
package com.mivorio.dev553226.app520222;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest
{
    @Test
    public void rowsComeFromTheArraysWithTheirIcons() throws Exception
    {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        TypedArray icons = res.obtainTypedArray(R.array.activity_000_icons);
        // Four rows, so four reference colours, one per icon in array order.
        int[] colours = new int[4];
        for (int i = 0; i < 4; i++)
        {
            colours[i] = ((BitmapDrawable) icons.getDrawable(i)).getBitmap().getPixel(0, 0);
        }
        // A TypedArray must be recycled after use.
        icons.recycle();
        DashboardActivity dashboard = Host.start(DashboardActivity.class);
        ListView list = dashboard.getListView();
        // The list is laid out so that getChildAt returns the row views.
        Host.layout(list);
        String[] titles = res.getStringArray(R.array.activity_000_titles);
        String[] subtitles = res.getStringArray(R.array.activity_000_subtitles);
        assertEquals(4, list.getAdapter().getCount());
        // the icons arrive from IconLoader's own thread through the main looper
        for (int tries = 0; tries < 50 && ((ImageView) list.getChildAt(3).findViewById(R.id.dashboard_thumbnail)).getDrawable() == null; tries++)
        {
            // Up to 50 tries at 20 ms, about one second, idling the main looper each time so
            // posted icons are applied.
            Thread.sleep(20);
            Host.idle();
        }
        for (int i = 0; i < 4; i++)
        {
            View row = list.getChildAt(i);
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.dashboard_title)).getText().toString());
            assertEquals(subtitles[i], ((TextView) row.findViewById(R.id.dashboard_subtitle)).getText().toString());
            BitmapDrawable icon = (BitmapDrawable) ((ImageView) row.findViewById(R.id.dashboard_thumbnail)).getDrawable();
            assertNotNull("icon of row " + i, icon);
            // Comparing colours ties each row to its own icon, not just to any loaded image.
            assertEquals(colours[i], icon.getBitmap().getPixel(0, 0));
        }
    }
}
