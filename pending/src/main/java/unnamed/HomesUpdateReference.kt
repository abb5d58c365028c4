package unnamed

import studios.slumber.common.extensions.launchMain

class HomesUpdateReference(
	val contentManager: ContentManager,
) : () -> Unit {
	override fun invoke() {
		// Launches task 6 through launchMain on AppScope.scope and returns without waiting for it.
		AppScope.scope.launchMain(
			CoroutineTask(
				contentManager,
				null,
				6,
			)
		)
	}
}
