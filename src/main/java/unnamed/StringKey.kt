/*
 * Wraps a string so equality, hashing and toString depend on it alone.
 */
package unnamed

class StringKey(val value: String) {
    override fun equals(other: Any?): Boolean {
        return other is StringKey && value == other.value
    }

    override fun hashCode(): Int = value.hashCode()

    override fun toString(): String = value
}
