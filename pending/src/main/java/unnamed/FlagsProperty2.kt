/*
 * Exposes f03's flags property as a Kotlin mutable property reference: get casts the receiver to
 * f03 and reads flags, set casts it and stores any Number after toInt, and the companion publishes
 * one shared INSTANCE.
 */
package unnamed

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal class FlagsProperty2(owner: Class<*>, name: String, signature: String, flags: Int) :
    MutablePropertyReference1Impl(owner, name, signature, flags) {
    override fun get(receiver: Any?): Any? {
        return (receiver as f03).flags
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as f03).flags = (value as Number).toInt()
    }

    companion object {
        @JvmField
        val INSTANCE = FlagsProperty2(f03::class.java, "flags", "getFlags${'$'}kotlin_metadata()I", 0)
    }
}
