package com.mivorio.dev553226.app520222;

/**
 * Status of a playlist manager, stored by name in its private preferences. A successful load ends
 * as FRESH; there is no separate loaded status.
 */
enum PlaylistStatus
{
    /**
     * This is stored by name, so a rename leaves older stored values naming no constant.
     */
    UNKNOWN,
    LOADING,
    FRESH,
    STALE,
    NOT_FOUND,
    ERROR_LOADING,
    CANCELLED_LOADING,
    EXPANDING,
    EXPANDED,
    ERROR_EXPANDING,
    CANCELLED_EXPANDING,
    SAVING,
    SAVED,
    ERROR_SAVING
}
