package studios.slumber.common.logger

/**
 * Decides whether an error should be tracked.
 */
interface ErrorLogFilter {
    /**
     * The error may be any value, such as a String or a Throwable.
     */
    fun isTrackable(error: Any): Boolean
}
