package unnamed

import kotlin.jvm.internal.Ref

/** Builds a coroutine block that passes the value [ref] holds when it runs to [block] and returns its result. */
fun <S, T, R> passRefElement(block: suspend (T) -> R, ref: Ref.ObjectRef<T>): suspend S.() -> R = {
    block(ref.element)
}
