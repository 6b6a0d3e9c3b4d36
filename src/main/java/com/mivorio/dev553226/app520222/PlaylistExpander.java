package com.mivorio.dev553226.app520222;

/**
 * The playlist managers' expander: builds the expanded playlist on the manager's worker thread,
 * and can be cancelled from another thread, in which case build() returns null.
 */
class PlaylistExpander extends PlaylistBuilder
{
    /**
     * Volatile so the is… checks can read it without taking the lock.
     */
    private volatile TaskState state = TaskState.PENDING;

    PlaylistExpander(String playlistId, String title)
    {
        super(playlistId, title);
    }

    @Override
    Playlist build()
    {
        synchronized (this)
        {
            if (state == TaskState.CANCELLED)
            {
                return null;
            }
            // This is set under the lock that cancel() takes, so a cancel cannot slip between the
            // check and this.
            state = TaskState.RUNNING;
        }
        Playlist playlist = super.build();
        synchronized (this)
        {
            // A cancel during super.build() drops the built playlist.
            if (state == TaskState.CANCELLED)
            {
                return null;
            }
            state = (playlist == null) ? TaskState.FAILED : TaskState.FINISHED;
        }
        return playlist;
    }

    synchronized void cancel()
    {
        state = TaskState.CANCELLED;
    }

    boolean isCancelled()
    {
        return state == TaskState.CANCELLED;
    }

    boolean isPending()
    {
        return state == TaskState.PENDING;
    }

    boolean isRunning()
    {
        return state == TaskState.RUNNING;
    }
}
