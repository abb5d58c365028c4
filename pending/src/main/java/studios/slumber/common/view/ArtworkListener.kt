package studios.slumber.common.view

import android.graphics.drawable.Drawable

interface ArtworkListener {
    fun onFail(type: ArtworkSourceType)

    /**
     * The drawable may be null.
     */
    fun onSuccess(type: ArtworkSourceType, drawable: Drawable?)
}
