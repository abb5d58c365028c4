/*
 * Lazy iterator driven by state: subclasses implement computeNext, which must either store a value
 * in nextValue and set state to 1, or set state to 2 at the end.
 */
package unnamed

abstract class StatefulIterator<T>() : Iterator<T> {
    /*  0 = Next value not computed yet
    1 = Next value is ready
    2 = Reached the end
    3 = Failed, also set while computeNext() runs
    */
    @JvmField
    var state = 0

    @JvmField
    var nextValue: Any? = null

    constructor(marker: Int) : this()

    abstract fun computeNext()

    override fun hasNext(): Boolean {
        when (state) {
            0 -> {
                // Setting 3 first leaves the iterator failed if computeNext throws or sets no
                // state.
                state = 3
                computeNext()
                return state == 1
            }

            1 -> return true
            2 -> return false
            else -> {
                throw IllegalArgumentException("hasNext called when the iterator is in the FAILED state.")
            }

        }
        return false
    }

    @Suppress("UNCHECKED_CAST")
    override fun next(): T {
        if (state == 1) {
            // Taking a value resets state to 0, so the following call computes again; for example,
            // hasNext, next, next runs computeNext twice.
            state = 0
            return nextValue as T
        } else if (state != 2) {
            state = 3
            computeNext()
            if (state == 1) {
                state = 0
                return nextValue as T
            }
        }

        // Reached at the end, or when computing leaves state other than 1.
        throw NoSuchElementException()
        return null as T
    }
}
