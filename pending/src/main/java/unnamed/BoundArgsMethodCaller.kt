/*
 * Invokes a reflected method with a fixed list of leading arguments, so callers supply only the
 * parameters that remain.
 */
package unnamed

import java.lang.reflect.Method

internal class BoundArgsMethodCaller(
    method: Method,
    @JvmField val boundArgs: Array<Any>
) : ReflectiveMember(
    member = method,
    isStatic = false,
    parameterTypes = method.genericParameterTypes.drop(boundArgs.size)
        .toTypedArray(),
), CallableMember {

    /**
     * Calls the method with the bound arguments placed before [args].
     */
    override fun call(args: Array<Any?>): Any? {
        // Only the caller's arguments are validated, because parameterTypes leaves out the bound
        // ones.
        checkArgs(args)
        return invokeReflective(null, arrayOf(*boundArgs, *args))
    }
}
