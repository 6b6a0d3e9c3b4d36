package com.mivorio.dev553226.app520222;

/**
 * Shows the info dialog with just title and detail, with all extra fields empty.
 */
final class ShowTrackInfoRunnable
    implements Runnable
{

    final Audio89747 screen;
    final AudioItem item;

    ShowTrackInfoRunnable(Audio89747 audio89747, AudioItem audioitem)
    {
        screen = audio89747;
        item = audioitem;
    }

    public final void run()
    {
        // The loading dialog is removed before the info dialog is shown.
        screen.removeDialog(3);
        Audio89747.resetTrackInfo(screen);
        Audio89747.updateTrackViews(screen);
        screen.trackTitle = item.getTitle();
        screen.infoOne = "";
        screen.infoTwo = "";
        screen.infoThree = "";
        screen.infoFour = "";
        screen.trackDetail = item.getDetail();
        Audio89747.refreshInfoView(screen);
        screen.infoDialogShown = true;
        screen.showDialog(2);
    }
}
