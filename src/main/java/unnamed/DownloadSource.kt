package unnamed

import java.net.URL

/**
 * Something to download: its size in bytes and where to read it.
 */
interface DownloadSource {
    fun length(): Long

    fun source(): URL
}
