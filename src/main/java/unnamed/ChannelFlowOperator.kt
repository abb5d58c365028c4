/*
 * Implements a ChannelFlow that wraps an upstream flow and leaves to subclasses, through
 * collectChannel, how values are pushed to a collector. When no channel is required
 * (OPTIONAL_CHANNEL), collect merges this operator's context into the caller's. If nothing
 * changes, it collects directly; if the dispatcher is unchanged, it switches context without
 * dispatching. In every other case it falls back to ChannelFlow's channel-based collection, where
 * collectTo feeds values into the producer scope through a SendingCollector.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
package unnamed

import kotlinx.coroutines.CopyableThreadContextElement
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.flow.internal.NopCollector
import kotlinx.coroutines.flow.internal.SendingCollector
import kotlinx.coroutines.flow.internal.UndispatchedContextCollector
import kotlinx.coroutines.flow.internal.withContextUndispatched
import kotlinx.coroutines.foldCopies
import kotlinx.coroutines.internal.threadContextElements
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

internal abstract class ChannelFlowOperator<S, T>(
    @JvmField val channel: Flow<S>,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {

    abstract suspend fun collectChannel(scope: FlowCollector<T>)

    override suspend fun collect(collector: FlowCollector<T>) {
        if (capacity == Channel.OPTIONAL_CHANNEL) {
            // fast path: collect without a channel when the contexts allow it
            val collectContext = coroutineContext
            // compute resulting collect context for this operator
            val newContext = if (!context.fold(false) { result, element -> result || element is CopyableThreadContextElement<*> }) {
                collectContext + context
            } else {
                foldCopies(collectContext, context, false)
            }

            // When the merged context equals the caller's, no switch is needed at all.
            if (newContext == collectContext) {
                return collectChannel(collector)
            }

            // The same interceptor means no thread hop. Only other elements change, so the switch
            // can be made in place with withContextUndispatched.
            if (newContext[ContinuationInterceptor] == collectContext[ContinuationInterceptor]) {
                val originalContext = coroutineContext
                // Collectors that are already SendingCollector or NopCollector are passed
                // unchanged. Any other collector is wrapped together with the caller's original
                // context.
                val undispatchedCollector = if (collector is SendingCollector || collector is NopCollector) collector else UndispatchedContextCollector(collector, originalContext)
                return withContextUndispatched(newContext, undispatchedCollector, threadContextElements(newContext)) { collectChannel(it) }
            }
        }
        // slow path
        super.collect(collector)
    }

    override suspend fun collectTo(scope: ProducerScope<T>) =
        collectChannel(SendingCollector(scope))

    override fun toString(): String = "$channel -> ${super.toString()}"
}
