package unnamed

import studios.slumber.common.extensions.launchMain

class HomesUpdateReference(
	val contentManager: ContentCache,
) : () -> Unit {
	override fun invoke() {
		// Launches task 6 through launchMain on the app's scope and returns without waiting for it.
		// Task 6 (SuspendTask kind 6, waiting in pending/ in SearchCoroutine.kt) reloads the cache's
		// homes, as ContentUpdateHandler does for "updatedHomeIds", which then tells the listeners.
		TrackingScope.instance.launchMain { ContentUpdateHandler(contentManager, listOf("updatedHomeIds"))() }
	}
}
