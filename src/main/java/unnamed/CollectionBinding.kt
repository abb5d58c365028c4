package unnamed

import android.view.View
import android.widget.ImageView

/** The views of a collection page that [LayoutChangeListener] kinds 1 and 2 measure and fill. */
class CollectionBinding(val snackBarContainer: View, val shuffleIcon: ImageView)

/** The list's bottom inset: the height of its closing spacer row, 0 without one. */
var MediaItemAdapter.bottomInset: Int
    get() = (items.lastOrNull() as? fm.slumber.sleep.meditation.stories.navigation.common.model.UISpace)?.spaceInPixels ?: 0
    set(value) {
        items = items.filterNot { it is fm.slumber.sleep.meditation.stories.navigation.common.model.UISpace } +
            fm.slumber.sleep.meditation.stories.navigation.common.model.UISpace(value)
    }

/** Keeps the list's last row clear of the screen's bottom [inset] and the snack bar's [snackBarBottom]. */
fun MediaItemAdapter.setBottomInsets(inset: Int, snackBarBottom: Int) {
    bottomInset = maxOf(inset, snackBarBottom)
    notifyDataSetChanged()
}
