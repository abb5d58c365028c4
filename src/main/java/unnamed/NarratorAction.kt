/*
 * Describes the move from the main screen to a narrator's page, with the narrator id, search text
 * and source packed into its arguments.
 */
package unnamed

import android.os.Bundle
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.navigation.activities.Source

/** Opens the narrator [narratorId]'s page, from [source]. */
data class NarratorAction(val narratorId: Long, val searchText: String?, val source: Source) : NavDirection {
    override val actionId: Int get() = R.id.action_MainFragment_to_NarratorFragment

    /**
     * A new Bundle is built on each read, and a null searchText goes in as null.
     */
    override val arguments: Bundle get() = Bundle().apply {
        putLong("narratorId", narratorId)
        putString("searchText", searchText)
        putSerializable("source", source)
    }
}
