/*
 * Handles playback callbacks for one AudioItem on behalf of Audio89751. Track info goes with the
 * item to access$3700. Error codes -1 and -3 record the failing source.
 */
package com.mivorio.dev553226.app520222;

final class ItemCallbackListenerAlt implements PlaybackListener
{

    final Audio89751 audio;

    final AudioItem item;

    ItemCallbackListenerAlt(Audio89751 audio89751, AudioItem item1)
    {

        super();
        audio = audio89751;
        item = item1;
    }

    @Override
    public final void onTrackInfo(TrackInfo trackInfo)
    {

        Audio89751.access$3700(audio, item, trackInfo);
    }

    @Override
    public final void onError(String dataSource, int errorCode)
    {

        final String msg =
            "onError: " + errorCode + " for: " + dataSource;
        // Only -1 and -3 write errorDataSource, each replacing the last value; any other code
        // leaves it unchanged.
        switch (errorCode)
        {
            case -3:
            case -1:

                audio.errorDataSource = dataSource;
                break;
            default:
                break;
        }
    }
}
