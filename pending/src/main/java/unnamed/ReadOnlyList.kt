/*
 * Gives a read-only list its search, equality, hashing, iteration and sublist behavior, all built
 * on the abstract get(index) and size. The iterators and the sublist view read back through this
 * list instead of copying it.
 */
package unnamed

abstract class ReadOnlyList<E> : ReadOnlyCollection<E>, List<E> {
    constructor() : super(0)

    constructor(i: Int) : super(0)

    final override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other !is List<*>) {
            return false
        }
        val collection = other as Collection<*>
        // Lists of different sizes are never equal. Otherwise both iterators advance together: the
        // loop returns false at the first unequal pair and true once this list runs out.
        if (size == collection.size) {
            val otherIterator = collection.iterator()
            val ownIterator = iterator()
            do {
                if (!ownIterator.hasNext()) {
                    return true
                }
            } while (ownIterator.next() == otherIterator.next())
        }
        return false
    }

    final override fun hashCode(): Int {
        val iterator = iterator()
        var i = 1
        while (iterator.hasNext()) {
            val o = iterator.next()
            // This is the List.hashCode formula, with null elements counting as 0; for [1, 2] it
            // gives (1*31+1)*31+2 = 994.
            i = i * 31 + (o?.hashCode() ?: 0)
        }
        return i
    }

    override fun indexOf(element: E): Int {
        val iterator = iterator()
        var i = 0
        while (iterator.hasNext()) {
            if (iterator.next() == element) {
                return i
            }
            i++
        }
        return -1
    }

    override fun iterator(): Iterator<E> {
        return IndexedIterator(0, this)
    }

    override fun lastIndexOf(element: E): Int {
        // The search walks back from the end. After previous() returns a match, the cursor sits
        // just before that element, so nextIndex() is its index; for [a, b, a], searching a gives
        // 2.
        val iterator = listIterator(size)
        while (iterator.hasPrevious()) {
            if (iterator.previous() == element) {
                return iterator.nextIndex()
            }
        }
        return -1
    }

    override fun listIterator(): ListIterator<E> {
        return IndexedListIterator(this, 0)
    }

    override fun subList(fromIndex: Int, toIndex: Int): List<E> {
        return SubListView(this, fromIndex, toIndex)
    }

    override fun listIterator(index: Int): ListIterator<E> {
        return IndexedListIterator(this, index)
    }

    abstract override fun get(index: Int): E

    companion object {
        @JvmField
        val companion = ListSupport(null)
    }
}
