package com.mivorio.dev553226.app520222;

final class PlayTrackRunnable4
    implements Runnable
{

    final AudioItem item;
    final Audio89757 audio;

    PlayTrackRunnable4(Audio89757 audio, AudioItem audioitem)
    {
        this.audio = audio;
        item = audioitem;
    }

    /**
     * Opens the info dialog with the title and description only, leaving the other fields empty.
     */
    public final void run()
    {
        audio.removeDialog(3);
        Audio89757.access$5000(audio);
        Audio89757.access$5300(audio);
        audio.infoTitle = item.getTitle();
        audio.infoArtist = "";
        audio.infoAlbum = "";
        audio.infoGenre = "";
        audio.infoComment = "";
        audio.infoDescription = item.getDescription();
        Audio89757.access$4600(audio);
        audio.infoDialogShown = true;
        audio.showDialog(2);
    }
}
