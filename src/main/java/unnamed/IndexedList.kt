package unnamed

/**
 * Collection whose elements can be read and replaced by position.
 */
abstract class IndexedList : Iterable<Any?> {
    /**
     * Reads the element at index. setElement replaces the element at the same position.
     */
    abstract operator fun get(index: Int): Any?

    abstract fun setElement(index: Int, element: ListElement)

    abstract val size: Int

    abstract override fun iterator(): Iterator<Any?>
}
