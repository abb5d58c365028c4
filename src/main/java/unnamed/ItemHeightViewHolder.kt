/*
 * Applies the given height to the row's spacer by reassigning its RecyclerView layout params,
 * which requests a new layout.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

class ItemHeightViewHolder(val binding: ReminderRowBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(integer: Int?) {
        val view = binding.spacer
        val layoutParams = view.layoutParams
        if (layoutParams != null) {
            val params = layoutParams as RecyclerView.LayoutParams
            params.height = integer!!
            view.layoutParams = params
            return
        }
        // Reached only when the spacer has no layout params.
        throw NullPointerException("null cannot be cast to non-null type androidx.recyclerview.widget.RecyclerView.LayoutParams")
    }
}
