package studios.slumber.common.analytics

/**
 * Sends events to one analytics platform.
 */
abstract class AnalyticsExecutorInterface {
    abstract fun logEvent(event: Event)
}
