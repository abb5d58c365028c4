/*
 * Mutable property reference to FlagsHolder.flags: get returns the receiver's flags and set stores
 * any Number as an Int, failing on receivers or values of other types.
 */
package unnamed

import kotlin.jvm.internal.MutablePropertyReference1Impl

class FlagsPropertyReference3(
    c: Class<*>,
    s: String,
    s1: String,
    i: Int
) : MutablePropertyReference1Impl(c, s, s1, i) {
    override operator fun get(receiver: Any?): Any? {
        return (receiver as FlagsHolder).flags
    }

    override operator fun set(receiver: Any?, value: Any?) {
        (receiver as FlagsHolder).flags = (value as Number).toInt()
    }

    companion object {
        @JvmField
        val instance = FlagsPropertyReference3(
            FlagsHolder::class.java,
            "flags",
            "getFlags\$kotlin_metadata()I",
            0
        )
    }
}
