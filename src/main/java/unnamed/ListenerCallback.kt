package unnamed

import android.view.View
import fm.slumber.sleep.meditation.stories.navigation.activities.MainActivity

/**
 * Follows the layout of MainActivity's banner ([kind] 2): the screens leave its height free at
 * the bottom while it shows.
 */
class ListenerCallback(val kind: Int, val activity: MainActivity) : View.OnLayoutChangeListener {
    override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        activity.insetsViewModel.value.updateSnackbarVerticalSpace(if (view.visibility == View.VISIBLE) bottom - top else 0)
    }
}
