package unnamed

import java.util.AbstractSet

/**
 * Base class for a mutable [Set] whose size is given by [elementCount].
 */
abstract class SizedAbstractSet : AbstractSet<Any?> {
    /**
     * This backs size and must be non-negative, as the Set contract requires.
     */
    abstract fun elementCount(): Int

    /**
     * The number of elements in this [Set].
     */
    final override val size: Int
        get() = elementCount()

    constructor()

    constructor(i: Int)
}
