package unnamed

import fm.slumber.sleep.meditation.stories.navigation.activities.MainActivity
import studios.slumber.common.Logger

/** Work MainActivity runs on its UI thread, selected by [kind]: 8 reports a sleep entry shown. */
class MainActivityRunnable(val kind: Int, val activity: MainActivity, val item: SortableEntry) : Runnable {
    override fun run() {
        Logger.leaveTrace("Sleep entry shown", mapOf("session" to item.id), context = activity)
    }
}
