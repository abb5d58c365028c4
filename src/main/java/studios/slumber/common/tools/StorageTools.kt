/*
 * Reads the primary external storage directory through StatFs, multiplying block counts by block
 * size to give bytes as doubles; free counts only blocks available to apps.
 */
package studios.slumber.common.tools

import android.os.Environment
import android.os.StatFs

object StorageTools {

    fun getExternalStorageInfo(): StorageInfo {
        val externalStorage = Environment.getExternalStorageDirectory()
        val statFs = StatFs(externalStorage.path)

        val blockSizeLong = statFs.blockSizeLong
        val blockCountLong = statFs.blockCountLong
        val availableBlocksLong = statFs.availableBlocksLong

        return StorageInfo(
            (blockCountLong * blockSizeLong).toDouble(),
            (availableBlocksLong * blockSizeLong).toDouble()
        )
    }

}
