/*
 * Implements a Flow whose collect behaviour depends on an integer code. Codes 0 and 1 collect a
 * source flow through a SafeFlowCollector tagged with that code. Code 2 runs a suspend block
 * against a collector built from the caller's coroutine context. Any other code combines an array
 * of flows into the downstream collector.
 */
package unnamed

import kotlin.coroutines.coroutineContext

class RethrowingFlowCollector(
    val type: Int,
    val source: Any?
) : Flow<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (type) {
            // If source does not match what the code expects, the cast fails with
            // ClassCastException when collect runs, not when the object is built.
            0 -> (source as SourceFlow<Any?>).collect(SafeFlowCollector(collector, 0))
            1 -> (source as SourceFlow<Any?>).collect(SafeFlowCollector(collector, 1))
            2 -> {
                // coroutineContext is read inside collect, so it is the collecting coroutine's
                // context.
                val scopedCollector = ScopedCollector(collector, coroutineContext)
                // The intercepted continuation is released whether the block completes or fails
                try {
                    (source as suspend FlowCollector<Any?>.() -> Unit).invoke(scopedCollector)
                } finally {
                    scopedCollector.releaseIntercepted()
                }
            }
            else -> {
                // Combines all source flows into the collector
                val flows = source as Array<Flow<Any?>>
                CombineSupport.combineFlows(
                    collector,
                    CombineTransform(3, null),
                    FlowArrayFactory(15, flows),
                    flows
                )
            }
        }
    }
}
