package unnamed

import android.os.Bundle
import fm.slumber.sleep.meditation.stories.R

/** Opens the options sheet of track [trackId], with or without the favourite option. */
data class TrackOptionsAction(val trackId: Long = -1L, val includeFavoriteOption: Boolean = true) : NavDirection {
    override val actionId: Int get() = R.id.action_MainFragment_to_TrackOptionsBottomSheet

    override val arguments: Bundle get() = Bundle().apply {
        putLong("trackId", trackId)
        putBoolean("includeFavoriteOption", includeFavoriteOption)
    }
}
