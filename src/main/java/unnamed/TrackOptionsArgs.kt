/*
 * Rebuilds the track options sheet's arguments from a navigation bundle, reading each value by its
 * key.
 */
package unnamed

import android.os.Bundle
import androidx.navigation.NavArgs

/** The track options sheet's arguments, as [TrackOptionsAction] writes them. */
data class TrackOptionsArgs(val trackId: Long = -1L, val includeFavoriteOption: Boolean = true) : NavArgs {
    companion object {
        /**
         * A missing key gives -1 for the track and leaves the favourite option shown.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): TrackOptionsArgs = TrackOptionsArgs(
            bundle.getLong("trackId", -1L),
            bundle.getBoolean("includeFavoriteOption", true),
        )
    }
}
