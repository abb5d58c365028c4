/*
 * Models every place an artwork image can come from as a closed set of variants, so a `when` over
 * ArtworkSource can cover each case without an else branch. The Remote variants carry a URL, an
 * optional local path and an optional size, and each Gson field name is prefixed so Original and
 * Optimized fields stay distinct when serialized.
 */
package studios.slumber.common.view

import studios.slumber.common.model.Dimension
import com.google.gson.annotations.SerializedName

sealed class ArtworkSource {
    data class ResourceId(
        val drawableId: Int
    ) : ArtworkSource()

    data class Bitmap(
        val bitmap: android.graphics.Bitmap
    ) : ArtworkSource()

    data class Drawable(
        val drawable: android.graphics.drawable.Drawable
    ) : ArtworkSource()

    data class LocalFile(
        val path: String
    ) : ArtworkSource()

    data class LocalAsset(
        val path: String
    ) : ArtworkSource()

    /**
     * Groups the URL-backed variants, so code that only needs url, v1localPath or imageSize can
     * handle Original and Optimized through this one type.
     */
    sealed class Remote : ArtworkSource() {
        abstract val url: String
        abstract val v1localPath: String?
        abstract val imageSize: Dimension?

        data class Original(
            @SerializedName("original_url")
            override val url: String,
            @SerializedName("original_v1localPath")
            override val v1localPath: String?,
            @SerializedName("original_imageSize")
            override val imageSize: Dimension? = null
        ) : Remote()

        /**
         * Adds imageSizeType to the shared Remote fields; it and imageSize both default to null,
         * so either may be absent.
         */
        data class Optimized(
            @SerializedName("optimized_url")
            override val url: String,
            @SerializedName("optimized_v1localPath")
            override val v1localPath: String?,
            @SerializedName("optimized_image_size_type")
            val imageSizeType: ArtworkSizeType? = null,
            @SerializedName("optimized_image_size")
            override val imageSize: Dimension? = null
        ) : Remote()
    }
}
