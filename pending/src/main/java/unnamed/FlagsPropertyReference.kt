/*
 * Provides a mutable property reference to FlagsHolder.flags, reading it from the cast receiver
 * and writing any Number as an Int.
 */
package unnamed

import kotlin.jvm.internal.MutablePropertyReference1Impl

object FlagsPropertyReference :
    MutablePropertyReference1Impl(
        FlagsHolder::class.java,
        "flags",
        "getFlags\$kotlin_metadata()I",
        0
    ) {
    override operator  fun get(receiver: Any?): Any {
        return (receiver as FlagsHolder).flags
    }

    /**
     * Any boxed numeric type is accepted; toInt truncates wider values.
     */
    override operator  fun set(receiver: Any?, value: Any?) {
        (receiver as FlagsHolder).flags = (value as Number).toInt()
    }
}
