/*
 * A coroutine context element tied to one ThreadLocal and its value. Its key wraps threadLocal,
 * and get and minusKey compare keys with ==, so matching depends on that key's equality. fold
 * visits only this element.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class ThreadLocalContextElement(
    value: ThreadValue?,
    val threadLocal: ThreadLocal<*>?
) : ThreadBoundElement {

    val value: Any? = value

    override val key: CoroutineContext.Key<*> = ThreadLocalElementKey(threadLocal)

    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R =
        operation(initial, this)

    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? =
        @Suppress("UNCHECKED_CAST")
        if (this.key == key) this as E else null

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext =
        if (this.key == key) EmptyCoroutineContext else this

    override fun plus(context: CoroutineContext): CoroutineContext =
        super.plus(context)

    override fun toString(): String = "ThreadLocal(value=$value, threadLocal = $threadLocal)"
}
