/*
 * Forwards track-info results for one AudioItem to a PlayerActivity2 and records the source of
 * some errors.
 */
package com.mivorio.dev553226.app520222;

final class PlaybackListenerImpl implements PlaybackListener {
   final PlayerActivity2 activity;
   final AudioItem item;

   PlaybackListenerImpl(PlayerActivity2 activity, AudioItem item) {
      this.activity = activity;
      this.item = item;
   }

   public final void onTrackInfo(TrackInfo callback) {
      PlayerActivity2.access$3700(this.activity, this.item, callback);
   }

   public final void onError(String source, int errorCode) {
      String sb = "onError: " + errorCode + " for: " + source;
      // Only codes -3 and -1 store the source in errorMessage; every other code is ignored and
      // errorMessage keeps its previous value.
      switch (errorCode) {
         case -3:
            this.activity.errorMessage = source;
            break;
         case -1:
            this.activity.errorMessage = source;
            break;
         default:
            break;
      }

   }
}
