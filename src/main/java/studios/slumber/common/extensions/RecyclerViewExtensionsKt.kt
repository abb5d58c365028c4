package studios.slumber.common.extensions

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The spacing between content items: 16 dp in pixels. */
fun Context.defaultItemDecorationSize(): Int = 16f.fromDpToPx(resources).toInt()

/**
 * Spaces the items of a list: half a space on each side between items, and a whole space, or none
 * without [includeEdges], before the first and after the last. [verticalSpace] is the space of a
 * vertical list.
 */
fun RecyclerView.addContentItemDecoration(
    includeEdges: Boolean = true,
    isHorizontal: Boolean = false,
    verticalSpace: Int = context.defaultItemDecorationSize(),
) {
    val space = if (isHorizontal) context.defaultItemDecorationSize() else verticalSpace
    addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            val edge = if (includeEdges) space else 0
            val before = if (position == 0) edge else space / 2
            val after = if (position == state.itemCount - 1) edge else space / 2
            if (isHorizontal) outRect.set(before, 0, after, 0) else outRect.set(0, before, 0, after)
        }
    })
}

fun RecyclerView.removeAllItemDecoration() {
    while (itemDecorationCount > 0) removeItemDecorationAt(0)
}
