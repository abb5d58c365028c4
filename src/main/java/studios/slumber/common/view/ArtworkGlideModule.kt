/*
 * Sets app-wide Glide options: warning-level logging and a disk cache inside the app's private
 * files directory, with manifest module parsing turned off.
 */
package studios.slumber.common.view

import android.content.Context
import android.util.Log
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class ArtworkGlideModule : AppGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        val artworkCacheFolder = context.filesDir.absolutePath

        builder.setLogLevel(Log.WARN)
        // The cache folder is filesDir/artwork_cache, capped at 1 GB (1,073,741,824 bytes).
        builder.setDiskCache(
            DiskLruCacheFactory(
                artworkCacheFolder,
                "artwork_cache",
                1_073_741_824L // 1 GB
            )
        )
    }

    override fun isManifestParsingEnabled(): Boolean {
        return false
    }
}
