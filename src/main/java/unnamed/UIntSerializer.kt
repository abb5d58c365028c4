/*
 * Serializes UInt as an inline value wrapping a plain Int. Encoding reinterprets the unsigned bits
 * as a signed Int and decoding converts them back, so UInt.MAX_VALUE travels as -1 and returns
 * unchanged.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.InlinePrimitiveDescriptor
import kotlinx.serialization.internal.IntSerializer as IntPrimitiveSerializer

public object UIntSerializer : KSerializer<UInt> {
    public override val descriptor: SerialDescriptor

    init {
        Int.serializer()
        // The descriptor is named kotlin.UInt but is backed by the Int serializer, so formats see
        // an inline Int.
        descriptor = InlinePrimitiveDescriptor("kotlin.UInt", IntPrimitiveSerializer)
    }

    override fun deserialize(decoder: Decoder): UInt {
        val value: Int = decoder.decodeInline(descriptor).decodeInt()
        return value.toUInt()
    }

    override fun serialize(encoder: Encoder, `value`: UInt) {
        encoder.encodeInline(descriptor).encodeInt(`value`.toInt())
    }
}
