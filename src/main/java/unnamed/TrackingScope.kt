package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/**
 * The process-wide scope of work that outlives any screen: sleep tracking, the content cache's reloads.
 */
object TrackingScope {
    @JvmField
    val instance: CoroutineScope = CoroutineScope(SupervisorJob())
}
