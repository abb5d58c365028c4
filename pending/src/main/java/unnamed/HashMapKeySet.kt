/*
 * Exposes the keys of a HashMapBuilder as a mutable set, passing queries, additions and clearing
 * straight to the map and iterating with a MapBuilderIterator over it. Single remove and the bulk
 * operations first call checkIsMutable on the map, and the bulk ones then hand off to
 * SizedAbstractSet.
 */
package unnamed

import java.io.Serializable

/**
 * A hash set using a hashmap for the underlying storage
 */
class HashMapKeySet : SizedAbstractSet<Any?>, MutableSet<Any?>, Serializable {
    val map: HashMapBuilder

    constructor() {
        map = HashMapBuilder()
    }

    /**
     * Constructs a set backed by the keys of the given map.
     */
    constructor(map: HashMapBuilder) {
        this.map = map
    }

    override fun add(element: Any?): Boolean {
        return map.addKey(element) >= 0
    }

    override fun addAll(elements: Collection<Any?>): Boolean {
        map.checkIsMutable()
        return super.addAll(elements)
    }

    override val elementCount: Int get() = map.size
    override fun clear() = map.clear()
    override fun contains(element: Any?): Boolean = map.containsKey(element)
    override fun isEmpty(): Boolean = map.isEmpty()
    override fun iterator(): MutableIterator<Any?> {
        val iterator = MapBuilderIterator(map, 1)
        return iterator as MutableIterator<Any?>
    }

    override fun remove(element: Any?): Boolean {
        // Runs before the lookup, so the mutability check applies even when the element is absent.
        map.checkIsMutable()
        val idx: Int = map.findKey(element)
        // A negative index from findKey means the key is absent, and the map is then left
        // untouched.
        if (idx < 0) return false
        map.removeKeyAt(idx)
        return true
    }

    override fun removeAll(elements: Collection<Any?>): Boolean {
        map.checkIsMutable()
        return super.removeAll(elements)
    }

    override fun retainAll(elements: Collection<Any?>): Boolean {
        map.checkIsMutable()
        return super.retainAll(elements)
    }

    companion object {
        /** Shared set backed by the empty map. */
        val EMPTY = HashMapKeySet(HashMapBuilder.EMPTY)
    }
}
