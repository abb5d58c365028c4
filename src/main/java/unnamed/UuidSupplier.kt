/*
 * Acts as a no-argument function chosen by kind: kinds 0 and 1 return a fresh random UUID on each
 * call, and any other kind returns Unit; the companion holds one shared instance per kind.
 */
package unnamed

import java.util.UUID

import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class UuidSupplier(id: Int, val kind: Int) : Lambda<Any>(id), Function0<Any> {
    companion object {
        @JvmField
        val uuidFactory = UuidSupplier(0, 0)

        @JvmField
        val uuidFactoryAlt = UuidSupplier(0, 1)

        @JvmField
        val unitFactory = UuidSupplier(0, 2)
    }

    override fun invoke(): Any = when (kind) {
        0 -> UUID.randomUUID()
        1 -> UUID.randomUUID()
        else -> Unit
    }
}
