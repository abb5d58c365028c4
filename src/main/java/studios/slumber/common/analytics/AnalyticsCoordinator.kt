package studios.slumber.common.analytics

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import studios.slumber.common.Logger

/**
 * Hands each event, off the calling thread, to every registered executor of a platform it is meant for.
 */
object AnalyticsCoordinator {
    /** A failure is reported by [handleEventError], once the event's job completes. */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default + CoroutineExceptionHandler { _, _ -> })

    private val executors: Map<Class<out EventPlatform>, AnalyticsExecutorInterface> =
        mapOf(EventPlatform.Firebase::class.java to FirebaseAnalyticsExecutor)

    fun logEvent(event: Event) {
        scope.launch {
            event.platforms.map { it.javaClass }.distinct().forEach { executors[it]?.logEvent(event) }
        }.invokeOnCompletion { handleEventError(event, it) }
    }

    fun handleEventError(event: Event, error: Throwable?) {
        if (error != null) Logger.logError(Exception("Failed to log the analytics event $event", error))
    }
}
