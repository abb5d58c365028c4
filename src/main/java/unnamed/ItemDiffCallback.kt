package unnamed

import androidx.recyclerview.widget.DiffUtil
import fm.slumber.sleep.meditation.stories.navigation.common.model.UIModel


/**
 * Compares two lists for a list update; [kind] 5 compares content items ([UIModel]s): the same id
 * is the same item, and equal data is the same content.
 */
class ItemDiffCallback(private val oldItems: List<*>, private val newItems: List<*>, @JvmField val kind: Int) :
    DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldItems.size

    override fun getNewListSize(): Int = newItems.size

    override fun areItemsTheSame(oldPosition: Int, newPosition: Int): Boolean =
        (oldItems[oldPosition] as UIModel).id == (newItems[newPosition] as UIModel).id

    override fun areContentsTheSame(oldPosition: Int, newPosition: Int): Boolean =
        oldItems[oldPosition] == newItems[newPosition]
}
