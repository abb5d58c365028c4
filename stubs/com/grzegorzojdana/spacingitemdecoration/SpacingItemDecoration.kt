// Stand-in for com.grzegorzojdana.spacingitemdecoration.SpacingItemDecoration (library not served): even gaps in a linear list.
package com.grzegorzojdana.spacingitemdecoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Puts [spacing]'s gap between neighbouring items and its edges around the first and last. */
class SpacingItemDecoration(val spacing: Spacing) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val last = position == state.itemCount - 1
        val vertical = (parent.layoutManager as? LinearLayoutManager)?.orientation == RecyclerView.VERTICAL
        val edges = spacing.edges
        if (vertical) {
            outRect.set(edges.left, if (position == 0) edges.top else 0, edges.right,
                if (last) edges.bottom else spacing.vertical)
        } else {
            outRect.set(if (position == 0) edges.left else 0, edges.top,
                if (last) edges.right else spacing.horizontal, edges.bottom)
        }
    }
}
