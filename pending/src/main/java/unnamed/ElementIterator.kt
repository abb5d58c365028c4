/*
 * Walks an IndexedMap or IndexedSet by position: next reads the element at cursor and advances it,
 * while remove steps the cursor back and lowers limit, which starts as the collection's count. The
 * two secondary constructors set the source and kind that next and remove cast on.
 */
package unnamed

/**
 * Iterates a map's values (kind 0) or keys (kind 1), or a set's elements (kind 2), by index,
 * and supports removing the last returned element.
 */
class ElementIterator(var limit: Int) : MutableIterator<Any?> {
    var cursor = 0
    /**
     * Set by next and cleared by remove, so each returned element can be removed once; a second
     * remove without next throws IllegalStateException.
     */
    var canRemove = false
    var kind = 0
    var source: Any? = null

    constructor(map: IndexedMap<*, *>, kind: Int) : this(map.count) {
        this.kind = kind
        source = map
    }

    constructor(set: IndexedSet<*>) : this(set.count) {
        kind = 2
        source = set
    }

    override fun next(): Any? {
        if (hasNext()) {
            val index = cursor
            val result = when (kind) {
                0 -> (source as IndexedMap<*, *>).valueAt(index)
                1 -> (source as IndexedMap<*, *>).keyAt(index)
                else -> (source as IndexedSet<*>).array[index]
            }
            cursor++
            canRemove = true
            return result
        } else {
            throw NoSuchElementException()
        }
    }

    override fun remove() {
        check(canRemove) { "Call next() before removing an element." }

        // Because the cursor steps back, the following next call reads the removed index again.
        cursor--
        when (kind) {
            0 -> {
                (source as IndexedMap<*, *>).removeAt(cursor)
            }
            1 -> {
                (source as IndexedMap<*, *>).removeAt(cursor)
            }
            else -> {
                (source as IndexedSet<*>).removeAt(cursor)
            }
        }
        limit--
        canRemove = false
    }

    override fun hasNext(): Boolean = cursor < limit
}
