/*
 * Passes a value downstream only when comparator.e reports it differs from the last value passed
 * on. The shared lastValue holds that state, and the ik6.c sentinel lets the first value through.
 */
package unnamed

import kotlin.jvm.internal.Ref

class DistinctCollector<T>(
    comparator: jb1<T?>,
    lastValue: Ref.ObjectRef<Any?>,
    downstream: dv1<T?>,
) : dv1<T?> {
    val comparator: jb1<T?>
    val lastValue: Ref.ObjectRef<Any?>
    val downstream: dv1<T?>

    init {
        this.comparator = comparator
        this.lastValue = lastValue
        this.downstream = downstream
    }

    override suspend fun emit(value: T?) {
        val previous = lastValue.element
        // Drop the value when it is equivalent to the previously emitted one
        if (previous !== ik6.c && comparator.e.invoke(previous, value) as Boolean) {
            return
        }
        // Recorded before emitting, so the next comparison uses this value even if downstream
        // suspends.
        lastValue.element = value
        downstream.emit(value)
    }
}
