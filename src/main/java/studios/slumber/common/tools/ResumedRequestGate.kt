package studios.slumber.common.tools

/**
 * Runs the action right away while resumed, otherwise keeps the latest value until [runPending] is called.
 */
class ResumedRequestGate<T : Any>(
    private val isResumed: () -> Boolean,
) {
    private var pending: T? = null

    /**
     * Only the latest value is kept. A value run while resumed also drops an older pending one.
     */
    fun run(value: T, action: (T) -> Unit) {
        if (isResumed()) {
            pending = null
            action(value)
            return
        }

        pending = value
    }

    fun runPending(action: (T) -> Unit) {
        val value = pending ?: return
        // Cleared before the action, so a run() made inside the action is kept as the next pending
        // value.
        pending = null
        action(value)
    }
}
