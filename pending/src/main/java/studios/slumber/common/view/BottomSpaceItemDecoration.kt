package studios.slumber.common.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import unnamed.dv4
import unnamed.ru4

class BottomSpaceItemDecoration(
    private var bottomSpace: Int = 0
) : ru4() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: dv4
    ) {
        val position = RecyclerView.J(view)?.absoluteAdapterPosition ?: RecyclerView.NO_POSITION

        // Only the item at position state.b() - 1 gets bottomSpace; a view without a position
        // falls to zero.
        if (position != RecyclerView.NO_POSITION &&
            (position == state.b() - 1)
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
        if (recyclerView.L.size == 0) return
        recyclerView.J?.c(
            "Cannot invalidate item decorations during a scroll or layout"
        )
        recyclerView.O()
        recyclerView.requestLayout()
    }
}
