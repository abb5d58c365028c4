package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/**
 * The process-wide scope of sleep tracking work, which outlives any screen.
 */
object TrackingScope {
    @JvmField
    val instance: CoroutineScope = CoroutineScope(SupervisorJob())
}
