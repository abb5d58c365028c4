/*
 * Describes the move from the main screen to the player, with the search text, source,
 * background-effects flag and track id packed into a fresh arguments bundle.
 */
package unnamed

import android.os.Bundle
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.navigation.activities.Source

/** Opens the player on track [trackId] (-1 for the current one), from [source]. */
data class NavigateToPlayerAction(
    val searchText: String?,
    val source: Source,
    val openBackgroundEffects: Boolean = false,
    val trackId: Long = -1L,
) : NavDirection {
    override val actionId: Int get() = R.id.action_MainFragment_to_PlayerFragment

    /**
     * This is rebuilt on every read, so a caller that omits the last two fields sends false and
     * -1.
     */
    override val arguments: Bundle get() = Bundle().apply {
        putString("searchText", searchText)
        putSerializable("source", source)
        putBoolean("openBackgroundEffects", openBackgroundEffects)
        putLong("trackId", trackId)
    }
}
