/*
 * Relays playback callbacks for one item to Audio89591. Track info goes to access$3700 together
 * with the item, and a failing URL is stored for some error codes.
 */
package com.mivorio.dev553226.app520222;

final class QueueTrackListener implements PlaybackListener {
    final Audio89591 audio;
    final AudioItem item;

    QueueTrackListener(Audio89591 audio, AudioItem item) {
        this.audio = audio;
        this.item = item;
    }

    @Override
    public final void onTrackInfo(TrackInfo info) {
        Audio89591.access$3700(this.audio, this.item, info);
    }

    @Override
    public final void onError(String url, int error) {
        String str = "onError: " + error + " for: " + url;
        // Only codes -3 and -1 store the URL in failedUrl; any other code leaves failedUrl
        // unchanged.
        switch (error) {
            case -3:
            case -1:
                this.audio.failedUrl = url;
                return;
            default:
                return;
        }
    }
}
