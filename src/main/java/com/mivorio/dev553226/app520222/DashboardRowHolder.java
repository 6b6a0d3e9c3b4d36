/*
 * Caches a dashboard row's title, subtitle and icon views; DashboardAdapter stores it as the row's
 * tag to skip repeated findViewById calls.
 */
package com.mivorio.dev553226.app520222;

import android.widget.ImageView;
import android.widget.TextView;

final class DashboardRowHolder
{
    TextView titleView = null;
    TextView subtitleView = null;
    ImageView  iconView = null;

    int rowIndex = 0;
}
