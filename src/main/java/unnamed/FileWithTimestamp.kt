/*
 * Pairs a file with a timestamp. Ordering compares only the timestamps, so a compareTo result of
 * zero does not imply equals.
 */
package unnamed

import java.io.File

data class FileWithTimestamp(val file: File, val timestamp: Long): Comparable<FileWithTimestamp> {
    override fun compareTo(other: FileWithTimestamp) = timestamp.compareTo(other.timestamp)
}
