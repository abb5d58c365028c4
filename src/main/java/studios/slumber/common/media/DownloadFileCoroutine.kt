/*
 * Streams a download source into a local file while acting as the producer of a flow: it emits
 * Downloading percentages, then Finished, or Failed after deleting the partial file; every
 * exception is caught, logged and reported rather than rethrown.
 */
package studios.slumber.common.media

import android.net.Uri
import androidx.core.net.toFile
import java.io.FileOutputStream
import kotlinx.coroutines.flow.FlowCollector
import studios.slumber.common.Logger
import studios.slumber.common.exception.InsufficientStorageAvailableException
import studios.slumber.common.extensions.availableInternalMemory
import studios.slumber.common.extensions.createDirectoryTree
import studios.slumber.common.extensions.deleteFile
import unnamed.DownloadSource

suspend fun downloadFile(collector: FlowCollector<DownloadState>, downloadSource: DownloadSource, filePath: Uri) {
    collector.emit(DownloadState.Downloading(0))
    try {
        // Compares free internal memory with the source length before any directory or file is
        // created, so a shortfall fails before writing anything.
        if (availableInternalMemory() < downloadSource.length()) {
            throw InsufficientStorageAvailableException()
        }
        filePath.createDirectoryTree()
        val file = filePath.toFile()
        downloadSource.source().openStream().use { input ->
            FileOutputStream(file).use { output ->
                // Initialize variables
                val totalBytes = downloadSource.length()
                val buffer = ByteArray(8192)
                // Reading once before the loop lets the loop test for end of stream (negative
                // count) before each write.
                var bytesRead = input.read(buffer)
                var fileSizeDownloaded = 0L

                // Writes to the file and sends values to the listener
                // every time a chunk of the data is downloaded
                while (bytesRead >= 0) {
                    output.write(buffer, 0, bytesRead)
                    fileSizeDownloaded += bytesRead
                    bytesRead = input.read(buffer)
                    // Progress is scaled by 100 then integer-divided and emitted after each chunk,
                    // e.g. 4096 of 8192 bytes gives 50.
                    collector.emit(DownloadState.Downloading(((fileSizeDownloaded * 100) / totalBytes).toInt()))
                }
                output.flush()
                output.close()
            }
            input.close()
        }
        collector.emit(DownloadState.Finished)
    } catch (e: Exception) {
        // Delete broken file (if it was created)
        filePath.deleteFile()
        Logger.logError(e, null)
        collector.emit(DownloadState.Failed(e))
    }
}
