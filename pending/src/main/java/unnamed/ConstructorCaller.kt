/*
 * Calls a reflected constructor from a plain argument array, always putting the stored receiver
 * first. Mode 0 also appends a trailing null, and mode also decides which generic parameter types
 * reach the superclass.
 */
package unnamed

import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Type

class ConstructorCaller(
    constructor: Constructor<*>,
    @JvmField val receiver: Any?,
    @JvmField val mode: Int,
) : z40(
    constructor,
    constructor.declaringClass,
    null,
    parameterTypes(constructor, mode),
), pz {
    @Throws(IllegalAccessException::class, InstantiationException::class, InvocationTargetException::class)
    override fun call(args: Array<Any?>): Any? {
        d(args)
        val constructor = a as Constructor<*>
        return when (mode) {
            // For example, args [a, b] in mode 0 become newInstance(receiver, a, b, null).
            0 -> constructor.newInstance(receiver, *args, null)
            else -> constructor.newInstance(receiver, *args)
        }
    }

    private companion object {
        // Mode 1 keeps every generic parameter type; the other modes drop the first and the last one.
        @Suppress("UNCHECKED_CAST")
        fun parameterTypes(constructor: Constructor<*>, mode: Int): Array<Type> {
            val types = constructor.genericParameterTypes
            return when (mode) {
                1 -> types
                else -> if (types.size <= 2) arrayOf() else th.i(1, types.size - 1, types) as Array<Type>
            }
        }
    }
}
