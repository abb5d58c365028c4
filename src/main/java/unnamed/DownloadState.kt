package unnamed

/**
 * Where a track's audio stands on the device: still to download or downloaded (the track view
 * model), and the steps of a download for offline play as the full player's download button shows them.
 */
enum class DownloadState {
    TO_DOWNLOAD,
    DOWNLOADED,

    /** Not downloaded, and no download asked for. */
    INITIALIZED,

    /** Asked for, and waiting to start. */
    PENDING,

    /** Downloading. */
    IN_PROGRESS,

    /** Downloaded: the track plays offline. */
    COMPLETED,

    /** The last download failed. */
    FAILED,
}
