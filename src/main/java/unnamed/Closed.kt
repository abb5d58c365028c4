/*
 * A failed channel result that carries the close cause. Two Closed values are equal when their
 * causes are equal, including when both are null. hashCode gives 0 for a null cause, which matches
 * equals.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package unnamed

import kotlinx.coroutines.channels.ChannelResult.Failed

internal class Closed(
    cause: Throwable?,
) : Failed() {
    val cause: Throwable?

    init {
        this.cause = cause
    }

    override fun equals(other: Any?): Boolean {
        if (other is Closed) {
            if (cause == other.cause) {
                return true
            }
        }
        return false
    }

    override fun hashCode(): Int {
        return cause?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "Closed($cause)"
    }
}
