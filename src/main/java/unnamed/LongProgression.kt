/*
 * An inclusive range of longs with a fixed step of 1, iterated by LongProgressionIterator. Any
 * long modulo 1 is 0, so the alignment in init always leaves last equal to endInclusive.
 */
package unnamed

abstract class LongProgression(
    start: Long,
    endInclusive: Long,
) : Iterable<Long> {
    val first: Long = start
    val last: Long
    val step: Long = 1L

    init {
        val end = endInclusive
        if (start < end) {
            val rem = end % 1L
            val startRem = start % 1L
            val diff = rem + (if (rem < 0) 1L else 0L) -
                (startRem + (if (startRem < 0) 1L else 0L))
            val diffRem = diff % 1L
            // Align the last element to the step.
            last = end - (diffRem + (if (diffRem < 0) 1L else 0L))
        } else {
            last = end
        }
    }

    override operator final fun iterator(): Iterator<Long> {
        return LongProgressionIterator(first, last, step)
    }

    companion object
}
