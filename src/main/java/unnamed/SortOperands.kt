package unnamed

import androidx.recyclerview.widget.RecyclerView

// The operands of SortComparator's library kinds whose classes the build can't reach (private or
// package-private library internals, or unidentified): only the members the comparator reads.

/** Kind 7 operand: sorted by [name]. */
interface Named {
    fun name(): String
}

/** Kind 9 operand: sorted by [x], ascending. */
interface Coordinates {
    val x: Int
}

/**
 * Kind 10 operand, a list prefetch task (RecyclerView's own task class is package-private): tasks
 * with a [view] first, then [priority] ones, then higher [order], then lower [index].
 */
interface ViewHolderEntry {
    val view: RecyclerView?
    val priority: Boolean
    val order: Int
    val index: Int
}

/** Kind 21 operand: sorted by [timestamp], oldest first. */
interface Timestamped {
    fun timestamp(): Long
}

/** Kind 24 operand: a platform implementation ranked by whether the Android framework is there. */
interface PlatformProvider

/** Kind 25 operand: sorted by [value], ascending. */
interface SortKey {
    val value: Int
}

/** Kind 28 operand: sorted by [key]. */
interface PairHolder {
    val key: Comparable<*>?
}

/** Operand of the last kind: sorted by [value]. */
interface ValueHolder2 {
    val value: Comparable<*>?
}
