/*
 * Wraps a serial descriptor so it reports itself as nullable and adds "?" to its serial name and
 * string form, delegating everything else. Equality and hashing depend only on the wrapped
 * descriptor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.CachedNames
import kotlinx.serialization.internal.cachedSerialNames

class NullableSerialDescriptor(val delegate: SerialDescriptor) : SerialDescriptor by delegate, CachedNames {
    override val isNullable: Boolean
        get() = true

    override val serialName: String = "${delegate.serialName}?"

    override val serialNames: Set<String> = delegate.cachedSerialNames()

    override fun equals(other: Any?): Boolean =
        other is NullableSerialDescriptor && delegate == other.delegate

    /**
     * Multiplying by 31 keeps the wrapper's hash apart from the hash of the descriptor it wraps.
     */
    override fun hashCode(): Int = delegate.hashCode() * 31

    override fun toString(): String = "$delegate?"
}
