package unnamed

import java.util.AbstractMap

/**
 * A map whose entries view is supplied by subclasses through [createEntrySet].
 */
abstract class EntrySetMap<K, V> : AbstractMap<K, V> {
    constructor() : super()

    // Accepts an int argument that is not used.
    constructor(unused: Int) : super()

    abstract fun createEntrySet(): MutableSet<MutableMap.MutableEntry<K, V>>

    /**
     * Each read calls createEntrySet again, and AbstractMap builds size, get and iteration on this
     * view.
     */
    final override val entries: MutableSet<MutableMap.MutableEntry<K, V>>
        get() = createEntrySet()
}
