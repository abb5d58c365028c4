/*
 * Callback pair reporting whether an artwork load succeeded, with its source type.
 */
package studios.slumber.common.view

import android.graphics.drawable.Drawable

interface ArtworkListener {
    fun onFail(artworkSourceType: ArtworkSourceType)

    fun onSuccess(artworkSourceType: ArtworkSourceType, resource: Drawable?)
}
