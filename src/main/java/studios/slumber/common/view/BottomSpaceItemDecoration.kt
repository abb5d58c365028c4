package studios.slumber.common.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class BottomSpaceItemDecoration(
    private var bottomSpace: Int = 0
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildViewHolder(view)?.absoluteAdapterPosition ?: RecyclerView.NO_POSITION

        // Only the item at position state.itemCount - 1 gets bottomSpace; a view without a position
        // falls to zero.
        if (position != RecyclerView.NO_POSITION &&
            (position == state.itemCount - 1)
        ) {
            outRect.bottom = bottomSpace
        } else {
            outRect.bottom = 0
        }
    }

    fun update(bottomSpace: Int, recyclerView: RecyclerView) {
        // Stored before the early return, so later offset passes use the new value even when
        // nothing is invalidated now.
        this.bottomSpace = bottomSpace

        // Nothing to invalidate when no item decorations are attached
        if (recyclerView.itemDecorationCount == 0) return
        // Throws during a scroll or layout, then marks the decoration insets dirty and requests a layout
        recyclerView.invalidateItemDecorations()
    }
}
