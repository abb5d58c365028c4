package unnamed

import android.view.View

/** Applies a visible view's state again after each of its layout passes ([LayoutChangeListener] kind 3). */
interface VisibilityHandler {
    fun applyVisibility(view: View)
}
