/*
 * Adapts a function reference into a one-argument callback that forwards its argument, with true,
 * to the bound ReceiverTarget's handle.
 */
package unnamed

import kotlin.jvm.internal.AdaptedFunctionReference

class CallbackAdapter3(
    arity: Int, receiver: Any?, owner: Class<*>, name: String,
    signature: String, flags: Int,
) : AdaptedFunctionReference(arity, receiver, owner, name, signature, flags), (CallbackArgument) -> Any? {
    override fun invoke(p1: CallbackArgument): Any? = (receiver as ReceiverTarget).handle(p1, true)
}
