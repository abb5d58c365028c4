/*
 * Walks an IndexedArrayMap from index 0 to lastIndex, and next returns the iterator itself so one
 * object stands for the current entry. The valid flag sets the order of calls: next sets it and
 * remove clears it. While it is false, the entry accessors call ArgumentErrors.fail and remove
 * calls MutationGuard.illegalState.
 */
package unnamed

// Iterates a map's entries by index and serves itself as the current entry.
class MapEntryIterator(val container: IndexedArrayMap) : MutableIterator<Any?>, MutableMap.MutableEntry<Any?, Any?> {
    var valid = false
    /**
     * Fixed at construction; only removals made through this iterator lower it.
     */
    var lastIndex = container.entryCount - 1
    /**
     * Starts before the first entry. With 3 entries, lastIndex is 2 and hasNext holds at index -1,
     * 0 and 1, which yields three entries.
     */
    var index = -1

    override fun equals(other: Any?): Boolean {
        if (valid) {
            if (other is Map.Entry<*, *>) {
                val key = other.key
                val index = this.index
                var container: SimpleIndexedMap = this.container
                if (key == container.keyAt(index) && other.value == container.valueAt(this.index)) {
                    return true
                }
            }
            return false
        }
        ArgumentErrors.fail("This container does not support retaining Map.Entry objects")
        return false

    }

    override val key: Any?
        get() {
            if (valid) {
                return container.keyAt(index)
            }
            ArgumentErrors.fail("This container does not support retaining Map.Entry objects")
            return null
        }

    override val value: Any?
        get() {
            if (valid) {
                return container.valueAt(index)
            }
            ArgumentErrors.fail("This container does not support retaining Map.Entry objects")
            return null
        }

    override fun hasNext(): Boolean {
        return index < lastIndex
    }

    override fun hashCode(): Int {
        val nullHash = 0
        if (valid) {
            val index = this.index
            var container: SimpleIndexedMap = this.container
            val o = container.keyAt(index)
            val o1 = container.valueAt(this.index)
            // Follows the Map.Entry contract: the key hash xor the value hash, with null counting
            // as 0.
            return (if (o == null) 0 else o.hashCode()) xor (if (o1 != null) o1.hashCode() else nullHash)
        }
        ArgumentErrors.fail("This container does not support retaining Map.Entry objects")
        return 0

    }

    override fun next(): Any? {
        if (hasNext()) {
            ++index
            valid = true
            return this
        }
        Errors.noSuchElement()
        return null

    }

    override fun remove() {
        if (valid) {
            container.removeAt(index)
            // Both drop by one, so the next call to next reads the same slot again and the end
            // bound allows one fewer entry.
            index -= 1
            lastIndex -= 1
            // A second remove without a next in between therefore fails.
            valid = false
            return
        }
        MutationGuard.illegalState()
    }

    override fun setValue(newValue: Any?): Any? {
        if (valid) {
            return container.setValueAt(index, newValue)
        }
        ArgumentErrors.fail("This container does not support retaining Map.Entry objects")
        return null

    }

    override fun toString(): String {
        return "$key=$value"
    }
}
