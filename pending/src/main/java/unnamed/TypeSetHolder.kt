/*
 * Pairs a set with an optional hu0 owner and compares holders by both values.
 */
package unnamed

class TypeSetHolder(
    @JvmField val set: Set<*>,
    @JvmField val owner: hu0?,
) {
    override fun equals(other: Any?): Boolean =
        other is TypeSetHolder && other.set == set && other.owner == owner

    /**
     * EMPTY hashes to (0 + 1517) * 41 = 62197.
     */
    override fun hashCode(): Int =
        (set.hashCode() + 1517) * 41 + (owner?.hashCode() ?: 0)

    companion object {
        @JvmField
        val EMPTY = TypeSetHolder(listOf<Any?>().toSet(), null)
    }
}
