/*
 * Yields value exactly once, even when it is null, then throws NoSuchElementException; pending
 * turns false on that first next, and remove is unsupported.
 */
package unnamed

class SingleElementIterator(val value: Any?) : MutableIterator<Any?> {

    var pending = true

    override fun hasNext(): Boolean = pending

    override fun next(): Any? {
        if (pending) {
            pending = false
            return value
        }
        throw NoSuchElementException()
        return null
    }

    override fun remove() {
        throw UnsupportedOperationException()
    }
}
