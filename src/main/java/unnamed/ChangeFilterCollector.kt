package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class ChangeFilterCollector<T>(
    val matched: Ref.BooleanRef,
    val downstream: FlowCollector<T>,
    val predicate: suspend (T) -> Boolean
) : FlowCollector<T> {

    // Values are dropped while the predicate holds; once it fails, every value passes through.
    override suspend fun emit(value: T) {
        // matched is shared through a Ref, so once set it stays set for every later value.
        if (matched.element) {
            downstream.emit(value)
            return
        }
        if (predicate(value)) {
            return
        }
        // Set before emitting, so the first failing value is itself passed downstream.
        matched.element = true
        downstream.emit(value)
    }
}
