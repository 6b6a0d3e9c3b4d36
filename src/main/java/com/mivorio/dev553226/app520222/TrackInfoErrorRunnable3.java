/*
 * Closes dialog 3 on Audio89747 and shows the unable_to_get_track_info string as a long toast.
 */
package com.mivorio.dev553226.app520222;

import android.widget.Toast;

final class TrackInfoErrorRunnable3
    implements Runnable
{

    final Audio89747 screen;

    TrackInfoErrorRunnable3(Audio89747 audio89747)
    {
        screen = audio89747;
    }

    public final void run()
    {
        screen.removeDialog(3);
        Toast.makeText(screen, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
