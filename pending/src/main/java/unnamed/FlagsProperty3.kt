/*
 * A mutable property reference that reads and writes the flags field of a FlagsHolder2 receiver,
 * casting the receiver and converting any Number value to Int when it writes.
 */
package unnamed

import kotlin.jvm.internal.MutablePropertyReference1Impl

class FlagsProperty3(
    receiverType: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : MutablePropertyReference1Impl(receiverType, name, signature, flags) {

    override fun get(receiver: Any?): Any? {
        return (receiver as FlagsHolder2).flags
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as FlagsHolder2).flags = (value as Number).toInt()
    }

    companion object {
        @JvmField
        val FLAGS_PROPERTY = FlagsProperty3(FlagsHolder2::class.java, "flags", "getFlags\$kotlin_metadata()I", 0)
    }
}
