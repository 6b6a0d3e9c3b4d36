package com.mivorio.dev553226.app520222;

/**
 * State of a blocking playlist task (PlaylistStore, PlaylistExpander). CANCELLED may be set from
 * another thread while the task runs.
 */
enum TaskState
{
    PENDING,
    RUNNING,
    FINISHED,
    FAILED,
    CANCELLED
}
