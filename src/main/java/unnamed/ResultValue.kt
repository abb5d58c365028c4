@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package unnamed

import kotlin.Result.Failure

import java.io.Serializable

/**
 * Holds either a successful value or a failure wrapped in [Failure].
 */
class ResultValue(@JvmField val value: Any?) : Serializable {

    /**
     * Two results are equal when their held values are equal, whether success or failure.
     */
    override fun equals(other: Any?): Boolean =
            other is ResultValue && value == other.value

    /**
     * A held null counts as a success; it hashes to 0 and prints as Success(null).
     */
    override fun hashCode(): Int = value?.hashCode() ?: 0

    /**
     * Returns the failure's own string, or `Success(v)` where `v` is the string form of the value.
     */
    public override fun toString(): String =
            when (value) {
                is Failure -> value.toString()
                else -> "Success($value)"
            }

    companion object {
        /**
         * Returns the exception of a failure, or `null` for any other value.
         */
        @JvmStatic
        fun exceptionOf(value: Any?): Throwable? =
                when (value) {
                    is Failure -> value.exception
                    else -> null
                }
    }
}
