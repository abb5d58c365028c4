/*
 * Wraps a MutableLiveData in a MutableState that follows it through addSource. If the source
 * already holds a value, the state starts with that value, or with its transform, and otherwise it
 * starts empty.
 */
package unnamed

import kotlin.jvm.internal.Ref

object StateFlows {
    @JvmStatic
    fun <T : Any> toStateFlow(dv: MutableLiveData<T>): MutableState<T> {
        // Stays true only when the source has no value yet, and it is shared with the observer
        // lambda.
        val awaitingFirstValue = Ref.BooleanRef()
        awaitingFirstValue.element = true
        val state: MutableState<T> = if (dv.data != NullSafeMutableLiveData.NOT_SET) {
            awaitingFirstValue.element = false
            MutableState(dv.currentValue())
        } else {
            MutableState()
        }
        // Source updates are handled by the indexed lambda wrapped in an observer.
        state.addSource(dv, IndexedObserver(IndexedLambda(26, state, awaitingFirstValue), 21))
        return state
    }

    @JvmStatic
    fun <T : Any, R : Any> toMappedStateFlow(dv: MutableLiveData<T>, transform: (T) -> R): MutableState<R> {
        val state: MutableState<R> = if (dv.data != NullSafeMutableLiveData.NOT_SET) {
            // The transform is applied here to the current value and is also handed to the
            // observer lambda.
            MutableState(transform(dv.currentValue()))
        } else {
            MutableState()
        }
        state.addSource(dv, IndexedObserver(IndexedLambda(27, state, transform), 21))
        return state
    }
}
