package unnamed

/** An entry of a sorted list, ordered by [key]. */
open class SortableEntry(val key: Long)
