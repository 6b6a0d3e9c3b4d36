/*
 * Opens Audio89752 from the dashboard's second row and checks that pausing and resuming it leaves
 * its content layout as it was: the same child count, the track list still first, and one list row
 * per title in the screen's array.
 */
package com.mivorio.dev553226.app520222;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdsTest
{
    /** Every lifecycle hook passes ActivityRouter to AdManager, whose networks are all inert. */
    @Test
    public void screenFromTheDashboardPausesAndResumesWithoutAnAd()
    {
        DashboardActivity dashboard = Host.start(DashboardActivity.class);
        ListView rows = dashboard.getListView();
        // The rows must be laid out before performItemClick can find row 1.
        Host.layout(rows);
        shadowOf(rows).performItemClick(1);
        Intent opened = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Audio89752.class.getName(), opened.getComponent().getClassName());

        // The screen is built from the intent the dashboard started, so it gets the same extras,
        // and setup runs it up to resumed.
        ActivityController<Audio89752> controller = Robolectric.buildActivity(Audio89752.class, opened).setup();
        Host.runStartedServices();
        // Started services and async tasks are drained first, so views they add are counted before
        // the pause and not mistaken for a change across it.
        Host.finishAsyncTasks();
        Audio89752 screen = controller.get();
        LinearLayout content = (LinearLayout) screen.findViewById(R.id.contentLayout);
        int children = content.getChildCount();
        controller.pause().resume();
        Host.idle();

        assertEquals(children, content.getChildCount());
        assertSame(screen.getListView(), content.getChildAt(0));
        assertEquals(screen.getResources().getStringArray(R.array.Audio89752_track_titles).length,
                screen.getListView().getAdapter().getCount());
    }
}
