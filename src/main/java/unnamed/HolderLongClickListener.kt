package unnamed

import android.view.View
import fm.slumber.sleep.meditation.stories.navigation.common.model.UIModel

/**
 * The long-press actions of a [MediaItemAdapter] row; [kind] picks the action. Kind 1, a track's
 * card, asks the row's listener for the menu of the track [model].
 */
class HolderLongClickListener(
    private val kind: Int,
    private val holder: MediaItemViewHolder,
    private val model: UIModel,
) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean = when (kind) {
        1 -> {
            holder.listener.onTrackMenuRequested(model.id)
            true
        }
        else -> false
    }
}
