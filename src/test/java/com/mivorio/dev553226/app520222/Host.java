package com.mivorio.dev553226.app520222;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Does the device's part for the app under Robolectric, for the tests and for the start command
 * (main, which starts the dashboard and prints its rows).
 */
public final class Host
{
    private Host()
    {
    }

    /** Starts an activity through its whole launch and lets the main looper run. */
    public static <T extends Activity> T start(Class<T> activityClass)
    {
        T activity = Robolectric.buildActivity(activityClass).setup().get();
        idle();
        return activity;
    }

    /** Runs what the main looper has queued, including what other threads have posted. */
    public static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays a list out so that its rows exist as views. */
    public static void layout(ListView list)
    {
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
    }

    public static void main(String[] args)
    {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The start command's run: the launcher activity, as a user first sees it. */
    @RunWith(RobolectricTestRunner.class)
    public static final class Start
    {
        @Test
        public void showDashboard()
        {
            DashboardActivity dashboard = start(DashboardActivity.class);
            ListView list = dashboard.getListView();
            layout(list);
            System.out.println(dashboard.getTitle());
            for (int i = 0; i < list.getChildCount(); i++)
            {
                TextView title = (TextView) list.getChildAt(i).findViewById(R.id.dashboard_title);
                TextView subtitle = (TextView) list.getChildAt(i).findViewById(R.id.dashboard_subtitle);
                System.out.println((i + 1) + ". " + title.getText() + " - " + subtitle.getText());
            }
        }
    }
}
