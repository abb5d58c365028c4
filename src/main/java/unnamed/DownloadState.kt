package unnamed

/** Whether a track's audio is on the device: still to download, or downloaded. */
enum class DownloadState { TO_DOWNLOAD, DOWNLOADED }
