package fm.slumber.sleep.meditation.stories.navigation.home

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * A linear layout manager without predictive item animations, so a list whose items change while
 * it animates does not ask for positions that no longer exist.
 */
class NpaLinearLayoutManager(context: Context, orientation: Int = VERTICAL, reverseLayout: Boolean = false) :
    LinearLayoutManager(context, orientation, reverseLayout) {
    override fun supportsPredictiveItemAnimations(): Boolean = false
}
