/*
 * Artwork to display: an untyped source plus optional size hints.
 */
package studios.slumber.common.view

import studios.slumber.common.model.Dimension

data class Artwork(
  val source: Any?,
  val imageSizeType: ArtworkSizeType? = null,
  val imageSize: Dimension? = null
) {
  val localSource: Any?
    get() {
      // A remote source yields its local string; any other source, null included, is returned
      // unchanged.
      return if (source is ArtworkRemoteSource) {
        source.local
      } else {
        source
      }
    }
}
