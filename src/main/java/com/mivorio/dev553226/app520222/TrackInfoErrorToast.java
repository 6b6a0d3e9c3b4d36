/*
 * Removes dialog 3 and shows a long toast saying track info couldn't be loaded.
 */
package com.mivorio.dev553226.app520222;

import android.widget.Toast;

final class TrackInfoErrorToast
    implements Runnable
{

    final Audio89757 audio;

    TrackInfoErrorToast(Audio89757 audio)
    {
        this.audio = audio;
    }

    public final void run()
    {
        audio.removeDialog(3);
        Toast.makeText(audio, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
