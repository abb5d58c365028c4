/*
 * Yields elements from the source chosen by kind, using one mutable index as the only cursor.
 * Kinds 0 and 2 read list-like sources, and kind 1 walks an ArrayBackedList with an index that
 * counts down. The remaining kinds box bytes, ints, longs or shorts into unsigned wrappers.
 * hasNext and next share that index, and kind 0's next runs its own hasNext check before
 * advancing.
 */
package unnamed

/** Read-only iterator over one of several sources, chosen by [kind]. */
public open class SwitchIterator public constructor(
    public val kind: Int,
    public val source: Any?,
) : Iterator<Any?> {
    public var index: Int = 0

    /**
     * Starts index at the list's count because kind 1 counts down to 0 rather than up.
     */
    public constructor(list: ArrayBackedList) : this(1, list) {
        this.index = list.count
    }

    public final override operator fun hasNext(): Boolean {
        return when (this.kind) {
            0 -> this.index < (this.source as ReadOnlyList).size
            // Kind 1 is exhausted once the down-counting index reaches 0.
            1 -> this.index > 0
            2 -> this.index < (this.source as IndexedCollection).count()
            3 -> this.index < (this.source as ByteArray).size
            4 -> this.index < (this.source as IntArray).size
            5 -> this.index < (this.source as LongArray).size
            else -> this.index < (this.source as ShortArray).size
        }
    }

    public final override operator fun next(): Any? {
        when (this.kind) {
            0 -> {
                val result: Any? = if (this.hasNext()) {
                    (this.source as ReadOnlyList).get(this.index++)
                } else {
                    Errors.noSuchElement()
                    null
                }

                return result
            }

            1 -> {
                // Walks the backing array from the end towards the start.
                val list: ArrayBackedList = this.source as ArrayBackedList
                val count: Int = list.count
                // index counts down while count - current counts up: with count 3, successive
                // calls return items[0], items[1], then items[2].
                val current: Int = this.index--
                return list.items[count - current]
            }

            2 -> return (this.source as IndexedCollection).itemAt(this.index++)
            3 -> {
                if (this.index < (this.source as ByteArray).size) {
                    val current: Int = this.index++
                    val value: Byte = (this.source as ByteArray)[current]
                    return UnsignedByte(value)
                } else {
                    // Past the end, Errors.noSuchElementAt receives the current index as text; if
                    // it returns, next falls through to return null.
                    Errors.noSuchElementAt("${this.index}")
                }
            }

            4 -> {
                if (this.index < (this.source as IntArray).size) {
                    val current: Int = this.index++
                    val value: Int = (this.source as IntArray)[current]
                    return UnsignedInt(value)
                } else {
                    Errors.noSuchElementAt("${this.index}")
                }
            }

            5 -> {
                if (this.index < (this.source as LongArray).size) {
                    val current: Int = this.index++
                    val value: Long = (this.source as LongArray)[current]
                    return UnsignedLong(value)
                } else {
                    Errors.noSuchElementAt("${this.index}")
                }
            }

            else -> {
                if (this.index < (this.source as ShortArray).size) {
                    val current: Int = this.index++
                    val value: Short = (this.source as ShortArray)[current]
                    return unnamed.UnsignedShort(value)
                }

                Errors.noSuchElementAt("${this.index}")
            }
        }

        return null
    }
}
