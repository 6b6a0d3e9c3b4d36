/*
 * Fills the activity's info fields from the loaded track metadata and from the item given at
 * construction, then removes dialog 3, marks the info dialog as showing and shows dialog 2.
 */
package com.mivorio.dev553226.app520222;

final class MetadataCallback2 implements MetadataListener2 {

    MetadataCallback2(Audio89759 audio89759, AudioItem audioitem)
    {
        activity = audio89759;
        item = audioitem;
    }

    @Override
    public final void onMetadataLoaded(TrackMetadata trackmetadata)
    {
        activity.removeDialog(3);
        Audio89759.access$5000(activity);
        activity.infoTitle = item.getTitle();
        // With no metadata, artist, album and year become empty strings rather than null; the
        // comment field is cleared in both cases.
        if(trackmetadata != null)
        {
            activity.infoArtist = trackmetadata.getArtist();
            activity.infoAlbum = trackmetadata.getAlbum();
            activity.infoYear = trackmetadata.getYear();
        } else
        {
            activity.infoArtist = "";
            activity.infoAlbum = "";
            activity.infoYear = "";
        }
        activity.infoComment = "";
        activity.infoDescription = item.getDescription();
        Audio89759.access$4600(activity);
        activity.infoDialogShowing = true;
        Audio89759.access$5300(activity);
        activity.showDialog(2);
    }

    final Audio89759 activity;
    final AudioItem item;
}
