package unnamed

/**
 * Reports a layout that lacks a view its binding requires.
 */
object Failures {
    @JvmStatic
    fun raise(message: String): Nothing = throw NullPointerException(message)
}
