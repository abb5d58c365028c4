package unnamed

import android.content.Context
import studios.slumber.common.model.Dimension

/** Sizes the artwork is asked for at. */
object ArtworkUtils {
    /** A square half the screen's width. */
    fun halfSquareDimension(context: Context): Dimension {
        val side = context.resources.displayMetrics.widthPixels / 2
        return Dimension(side, side)
    }
}
