package unnamed

/** Where the download of a track for offline play stands, as the full player's download button shows it. */
enum class DownloadState {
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
