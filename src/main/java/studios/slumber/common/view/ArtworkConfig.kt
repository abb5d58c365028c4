/*
 * Holds shared, app-wide artwork settings such as the default image size and the image proxy
 * details; other code can read each property, but only configure can change them.
 */
package studios.slumber.common.view

import studios.slumber.common.model.Dimension

object ArtworkConfig {
    var defaultImageSizeType = ArtworkSizeType.VIEW
        private set
    var defaultImageSize: Dimension? = null
        private set
    var imageProxyUrl: String? = null
        private set
    var imageProxyKey: String? = null
        private set
    var imageProxySalt: String? = null
        private set

    var imageProxyHttpAuth: String? = null
        private set

    /**
     * Applies only the non-null arguments, so omitted ones keep their current values; for example
     * configure(imageProxyUrl = u) changes just the URL, and a value once set cannot be cleared
     * back to null here.
     */
    fun configure(
        defaultImageSizeType: ArtworkSizeType? = null,
        defaultImageSize: Dimension? = null,
        imageProxyUrl: String? = null,
        imageProxyKey: String? = null,
        imageProxySalt: String? = null,
        imageProxyHttpAuth: String? = null,
    ) {
        defaultImageSizeType?.let { this.defaultImageSizeType = it }
        defaultImageSize?.let { this.defaultImageSize = it }
        imageProxyUrl?.let { this.imageProxyUrl = it }
        imageProxyKey?.let { this.imageProxyKey = it }
        imageProxySalt?.let { this.imageProxySalt = it }
        imageProxySalt?.let { this.imageProxySalt = it }
        imageProxyHttpAuth?.let { this.imageProxyHttpAuth = it }
    }
}
