/*
 * Wraps one nullable string and always reports it present; get and peek both return it, and
 * equality and hashing follow that value alone.
 */
package unnamed

class ValueProvider2(value: String?) : ValueSupplier {
    val value: Any? = value

    override val isPresent: Boolean
        get() = true

    override fun peek(): Any? = value

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ValueProvider2) return false
        if (value != other.value) return false

        return true
    }

    override fun get(): Any? = value

    override fun hashCode(): Int {
        return value?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "ValueProvider(value=$value)"
    }
}
