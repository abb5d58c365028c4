/*
 * Adapts an array's iterator to MutableIterator, yielding elements in order but refusing removal.
 */
package unnamed

internal class ArrayIterator<T>(os: Array<T>) : MutableIterator<T> {
    val delegate = os.iterator()
    override fun next(): T = delegate.next()
    override fun hasNext(): Boolean = delegate.hasNext()
    override fun remove() {
        throw UnsupportedOperationException()
    }
}
