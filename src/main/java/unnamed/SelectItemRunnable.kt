package unnamed

import com.google.android.material.navigation.NavigationBarView
import fm.slumber.sleep.meditation.stories.navigation.activities.MainActivity

/** Selects [itemId] on one of MainActivity's navigation views. */
class SelectItemRunnable(val activity: MainActivity, val view: NavigationBarView, val itemId: Int) : Runnable {
    override fun run() {
        if (view.selectedItemId != itemId) view.selectedItemId = itemId
    }
}
