package com.midetec.sgplayerandroid

import java.io.File

/**
 * A track waiting to be downloaded for offline play: its address, its declared size (what the
 * progress is measured against) and the file it is written to.
 */
data class DownloadQueueItem(
    val trackId: Long,
    val trackUrl: String,
    val downloadSizeBytes: Long,
    val audioFile: File,
) {
    /** True when there is a track, an address and a size to measure the progress against. */
    fun isValid(): Boolean = trackId >= 0 && trackUrl.isNotEmpty() && downloadSizeBytes > 0
}
