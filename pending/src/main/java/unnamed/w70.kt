package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

abstract class w70<T>(
    public val context: CoroutineContext,
    public val capacity: Int,
    public val onBufferOverflow: l00
) : s42<T> {
    public override suspend fun collect(collector: dv1<T>) {
        CoroutineScopes.withNewScope(CouponLoadAction(collector, this, null, 1))
    }

    public final override fun fuse(context: CoroutineContext, capacity: Int, onBufferOverflow: l00): bv1<T> {
        // note: previous upstream context (specified before) takes precedence
        val newContext = context + this.context
        val newCapacity: Int
        val newOverflow: l00
        if (onBufferOverflow == l00.SUSPEND) {
            // combine capacities together; -3 and then -2 give way to the other side's capacity
            newCapacity = when {
                this.capacity == -3 -> capacity
                capacity == -3 -> this.capacity
                this.capacity == -2 -> capacity
                capacity == -2 -> this.capacity
                else -> (this.capacity + capacity).let { if (it < 0) Int.MAX_VALUE else it } // clamped on overflow
            }
            newOverflow = this.onBufferOverflow // keep the overflow of the upstream
        } else {
            // upstream's capacity is irrelevant in this case
            newCapacity = capacity
            newOverflow = onBufferOverflow
        }
        // do we need to create yet another view?
        if (newContext == this.context && newCapacity == this.capacity && newOverflow == this.onBufferOverflow)
            return this
        // create a fused view
        return this.create(newContext, newCapacity, newOverflow)
    }

    public abstract suspend fun collectTo(scope: ChannelScope)

    public abstract fun create(context: CoroutineContext, capacity: Int, onBufferOverflow: l00): w70<T>

    /**
     * Lists only non-default properties, for example "Name[capacity=10]".
     */
    public override fun toString(): String {
        val props = ArrayList<String>(4)
        if (context != EmptyCoroutineContext) props.add("context=$context")
        if (capacity != -3) props.add("capacity=$capacity")
        if (onBufferOverflow != l00.SUSPEND) props.add("onBufferOverflow=$onBufferOverflow")
        return "${javaClass.simpleName}[${props.joinToString(", ")}]"
    }
}
