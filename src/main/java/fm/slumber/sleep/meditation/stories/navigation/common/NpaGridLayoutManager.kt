package fm.slumber.sleep.meditation.stories.navigation.common

import androidx.recyclerview.widget.GridLayoutManager

/** A grid that runs no predictive item animations, so whole-list redraws don't animate stale items. */
class NpaGridLayoutManager(spanCount: Int) : GridLayoutManager(null, spanCount) {
    override fun supportsPredictiveItemAnimations(): Boolean = false
}
