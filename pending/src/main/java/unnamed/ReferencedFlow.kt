/*
 * Runs the upstream stream through a ComparingCollector and gives each collect call its own
 * holder, which starts at NO_VALUE.
 */
package unnamed

import kotlin.jvm.internal.Ref

/**
 * Collects [upstream] through a [ComparingCollector] that shares a reference starting at
 * [FlowSentinels.NO_VALUE].
 */
class ReferencedFlow(
        val upstream: ValueStream,
        val transform: (Any?, Any?) -> Any?
) : ValueStream {
    override fun collect(collector: ValueCollector, continuation: SuspendContinuation): Any? {
        val previous = Ref.ObjectRef<Any?>()
        previous.element = FlowSentinels.NO_VALUE
        val result = upstream.collect(ComparingCollector(this, previous, collector), continuation)
        // A suspended upstream passes the suspension marker straight through. Otherwise collection
        // has finished and Unit is returned.
        if (result === CoroutineState.COROUTINE_SUSPENDED) {
            return result
        }
        return Unit
    }
}
