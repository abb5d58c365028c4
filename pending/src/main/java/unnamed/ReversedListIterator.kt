/*
 * Iterates a ReversedList by running its delegate's list iterator in the opposite direction. Each
 * index is mirrored as size - 1 minus the delegate index, so with size 5 a delegate previousIndex
 * of 3 gives nextIndex 1.
 */
package unnamed

class ReversedListIterator(val list: ReversedList, i: Int) : MutableListIterator<Any?> {
    val iterator: MutableListIterator<Any?> = this.list.delegate.listIterator(ReverseIndexing.positionFor(i, list))

    override fun add(element: Any?) {
        iterator.add(element)
        // Stepping back over the inserted element puts it on the reversed view's previous side, as
        // ListIterator.add requires.
        this.iterator.previous()
    }

    override fun hasNext(): Boolean {
        return iterator.hasPrevious()
    }

    override fun hasPrevious(): Boolean {
        return iterator.hasNext()
    }

    override fun next(): Any? {
        return iterator.previous()
    }

    override fun nextIndex(): Int {
        return (this.list.size - 1) - iterator.previousIndex()
    }

    override fun previous(): Any? {
        return this.iterator.next()
    }

    override fun previousIndex(): Int {
        return (this.list.size - 1) - iterator.nextIndex()
    }

    override fun remove() {
        iterator.remove()
    }

    override fun set(obj: Any?) {
        iterator.set(obj)
    }
}
