package studios.slumber.common.extensions

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import fm.slumber.sleep.meditation.stories.R

/** Removes every item decoration of the list. */
fun RecyclerView.removeAllItemDecoration() {
    while (itemDecorationCount > 0) removeItemDecorationAt(0)
}

/** The gap, in pixels, that content lists leave around and between their items. */
fun Context.defaultItemDecorationSize(): Int = resources.getDimensionPixelSize(R.dimen.default_item_decoration_size)
