/*
 * Removes track-info progress dialog 3 and shows a long toast with unable_to_get_track_info, using
 * the screen as context; it must run on the main thread.
 */
package com.mivorio.dev553226.app520222;

import android.widget.Toast;

final class ToastOnTrackInfoFailure implements Runnable
{

    final Audio89750 audio;

    ToastOnTrackInfoFailure(Audio89750 audio89750)
    {

        super();
        audio = audio89750;
    }

    @Override
    public final void run()
    {

        audio.removeDialog(3);
        Toast.makeText(audio, R.string.unable_to_get_track_info, Toast.LENGTH_LONG)
            .show();
    }
}
