/*
 * Holds total and free storage sizes; convertToGigabytes divides both by 1024³.
 */
package studios.slumber.common.tools

data class StorageInfo(val total: Double, val free: Double) {

    fun convertToGigabytes(): StorageInfo {
        val byteToGigabytesFactor = (1024 * 1024 * 1024).toDouble()

        return StorageInfo(total / byteToGigabytesFactor, free / byteToGigabytesFactor)
    }

}
