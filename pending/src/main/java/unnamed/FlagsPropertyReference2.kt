/*
 * Wraps the mutable Int property flags of l03 as one shared property reference that reads and
 * writes it by casting the receiver.
 */
package unnamed

import kotlin.jvm.internal.MutablePropertyReference1Impl

class FlagsPropertyReference2(c: Class<*>, s: String, s1: String, i: Int) : MutablePropertyReference1Impl(c, s, s1, i) {
    companion object {
        val FLAGS = FlagsPropertyReference2(l03::class.java, "flags", "getFlags\$kotlin_metadata()I", 0)
    }

    override fun get(element: Any?): Any? {
        return (element as l03).flags
    }

    override fun set(key: Any?, value: Any?) {
        (key as l03).flags = (value as Number).toInt()
    }
}
