package unnamed

import fm.slumber.sleep.meditation.stories.navigation.activities.MainActivity

/**
 * Work that follows the player's connection on the main thread. Kind 10: MainActivity's now-playing
 * bar, bound before the player was, takes the connected player's state and listeners.
 */
class InitialStartPlayTask(val kind: Int, val activity: MainActivity, val connection: ServiceConnectionImpl) : Runnable {
    override fun run() {
        if (!activity.isDestroyed) activity.nowPlayingController().refresh()
    }
}
