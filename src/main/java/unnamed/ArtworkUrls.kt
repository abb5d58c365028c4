package unnamed

import android.content.Context
import io.swagger.client.apis.ContentApi
import studios.slumber.common.model.Dimension
import studios.slumber.common.view.ArtworkSource

/** Where an item's artwork is loaded from. */
object ArtworkUrls {
    /**
     * The artwork at [path] on the content server, in its [version], asked for at [size]; a copy
     * saved earlier under files/images is shown while it loads. A null size loads it as stored.
     */
    @JvmStatic
    fun build(context: Context, path: String, version: Long, size: Dimension?): ArtworkSource =
        ArtworkSource.Remote.Original(
            System.getProperty(ContentApi.BASE_URL_PROPERTY, ContentApi.DEFAULT_BASE_URL) + path + "?v=" + version,
            context.filesDir.absolutePath + "/images/" + path.substringAfterLast('/'),
            size
        )
}
