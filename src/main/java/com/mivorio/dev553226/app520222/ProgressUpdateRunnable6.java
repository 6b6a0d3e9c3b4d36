/*
 * Updates PlayerActivity2's progress bar and time label from the player service's position, and
 * reposts itself through the activity's progressRunnable field once a second while the service is
 * playing. Without a progress bar it refreshes the status instead, and without a service it does
 * nothing.
 */
package com.mivorio.dev553226.app520222;

final class ProgressUpdateRunnable6 implements Runnable {
    final PlayerActivity2 activity;

    ProgressUpdateRunnable6(final PlayerActivity2 playerActivity) {
        activity = playerActivity;
    }

    @Override
    public void run() {
        if (activity.playerService != null) {
            if (activity.progressBar != null) {
                int position = activity.playerService.getPosition();
                // A position of -1 shows 0:00 rather than a formatted time.
                if (position != -1) {
                    activity.progressBar.setProgress(position);
                    activity.updateTimeText(PlayerActivity2.formatTime(position));
                } else {
                    activity.progressBar.setProgress(position);
                    activity.updateTimeText("0:00");
                }

                // The loop stops once the service is not playing, and only a new post of
                // progressRunnable starts it again.
                if (activity.playerService.isPlaying()) {
                    // keep looping
                    activity.progressBar.postDelayed(activity.progressRunnable, 1000);
                }
            } else {
                // In this path nothing is reposted.
                PlayerActivity2.refreshStatus();
            }
        }
    }
}
