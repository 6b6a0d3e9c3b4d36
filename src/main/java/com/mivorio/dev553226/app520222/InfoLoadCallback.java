package com.mivorio.dev553226.app520222;

final class InfoLoadCallback
    implements MetadataListener2
{

    final Audio89747 screen;
    final AudioItem item;

    InfoLoadCallback(Audio89747 audio89747, AudioItem audioitem)
    {
        screen = audio89747;
        item = audioitem;
    }

    /**
     * Fills the info dialog from loaded metadata; a null result gives empty fields rather than
     * failing.
     */
    public final void onInfoLoaded(TrackMetadata trackmetadata)
    {
        screen.removeDialog(3);
        Audio89747.resetTrackInfo(screen);
        screen.trackTitle = item.getTitle();
        if (trackmetadata != null)
        {
            screen.infoOne = trackmetadata.getFirstInfo();
            screen.infoTwo = trackmetadata.getSecondInfo();
            screen.infoThree = trackmetadata.getThirdInfo();
        } else
        {
            screen.infoOne = "";
            screen.infoTwo = "";
            screen.infoThree = "";
        }
        // The fourth field is always cleared here, whatever the metadata holds.
        screen.infoFour = "";
        screen.trackDetail = item.getDetail();
        Audio89747.refreshInfoView(screen);
        screen.infoDialogShown = true;
        Audio89747.updateTrackViews(screen);
        // Shown only after the fields and views are set, so the dialog never shows stale values.
        screen.showDialog(2);
    }
}
