/*
 * Holds two strings with value equality. equals compares both fields and requires exactly the
 * StringPair class, so a subclass instance never equals one.
 */
package unnamed

class StringPair(val first: String, val second: String) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != StringPair::class.java) return false
        other as StringPair
        if (first != other.first) return false
        if (second != other.second) return false
        return true
    }

    override fun hashCode(): Int {
        var result = first.hashCode()
        result = 31 * result + second.hashCode()
        return result
    }
}
