/*
 * Handles playback callbacks for one AudioItem on behalf of Audio89750. Track info is forwarded
 * with the item to access$3700. Errors are checked only to remember which data source failed.
 */
package com.mivorio.dev553226.app520222;

final class ItemCallbackListener implements PlaybackListener
{

    final Audio89750 audio;

    final AudioItem item;

    ItemCallbackListener(Audio89750 audio89750, AudioItem item1)
    {

        super();
        audio = audio89750;
        item = item1;
    }

    @Override
    public final void onTrackInfo(TrackInfo trackInfo)
    {

        Audio89750.access$3700(audio, item, trackInfo);
    }

    @Override
    public final void onError(String dataSource, int errorCode)
    {

        final String msg =
            "onError: " + errorCode + " for: " + dataSource;
        // Only codes -1 and -3 store the data source. A later such error overwrites an earlier
        // one, and other codes leave errorDataSource unchanged.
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
