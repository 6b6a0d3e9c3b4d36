/*
 * Receives loaded track metadata for one AudioItem, copies it into a PlayerActivity2's fields and
 * swaps dialog 3 for dialog 2.
 */
package com.mivorio.dev553226.app520222;

final class MetadataListener implements MetadataListener2 {
   final PlayerActivity2 activity;
   final AudioItem item;

   MetadataListener(PlayerActivity2 activity, AudioItem item) {
      this.activity = activity;
      this.item = item;
   }

   public final void onMetadataLoaded(TrackMetadata metadata) {
      this.activity.removeDialog(3);
      PlayerActivity2.access$5000(this.activity);

      this.activity.trackTitle = this.item.getTitle();
      String year;
      // A null metadata result is allowed: artist, album and year become empty strings, while
      // title and duration still come from the item.
      if(metadata != null) {
         this.activity.artist = metadata.getArtist();
         this.activity.album = metadata.getAlbum();
         year = metadata.getYear();
         this.activity.year = year;
      } else {
         year = "";
         this.activity.artist = "";
         this.activity.album = year;
         this.activity.year = year;
      }

      // Genre is always cleared, since neither path supplies one.
      this.activity.genre = "";
      this.activity.duration = this.item.getDuration();

      PlayerActivity2.access$4600(this.activity);

      // The flag is set before dialog 2 is shown so the dismiss and cancel listeners can clear it.
      this.activity.progressDialogShowing = true;
      PlayerActivity2.access$5300(this.activity);
      this.activity.showDialog(2);
   }
}
