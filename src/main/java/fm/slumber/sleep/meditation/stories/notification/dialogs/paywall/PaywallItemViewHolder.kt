/*
 * Binds a PaywallItem to a card row: it sets the header and price texts, draws a border only on
 * the selected item, and passes the tapped item to the owner's callback.
 */
package fm.slumber.sleep.meditation.stories.notification.dialogs.paywall

import androidx.recyclerview.widget.RecyclerView
import studios.slumber.common.extensions.fromDpToPx
import studios.slumber.common.extensions.resources
import studios.slumber.common.extensions.setOnSingleClickListener
import unnamed.PaywallItemBinding

class PaywallItemViewHolder(
    private val binding: PaywallItemBinding,
    private val selectionCallback: (PaywallItem) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * The border is 2dp converted to whole pixels, computed on first use and then reused.
     */
    private val stroke by lazy {
        2F.fromDpToPx(resources()).toInt()
    }

    fun bind(item: PaywallItem) {
        binding.header.text = item.header
        binding.price.text = item.price
        // The row never changes its own selection, so the owner must rebind items with new
        // isSelected values to move the border.
        binding.card.strokeWidth = if (item.isSelected) stroke else 0
        binding.root.setOnSingleClickListener {
            selectionCallback(item)
        }
    }
}
