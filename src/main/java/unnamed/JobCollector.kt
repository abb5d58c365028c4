package unnamed

import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector

/** Sends each value of the job [index] into [p], tagged with the index, for [runJob]'s merge. */
class JobCollector(private val p: SendChannel<Any?>, private val index: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = p.send(IndexedValue(index, value))
}
