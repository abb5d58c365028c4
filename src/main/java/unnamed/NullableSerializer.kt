/*
 * Makes a non-null serializer accept null. serialize writes a null mark, or a not-null mark
 * followed by the wrapped value, and deserialize reads that mark back to pick the branch.
 */
package unnamed

import kotlinx.serialization.KSerializer as KotlinSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class NullableSerializer(
    private val serializer: KotlinSerializer<Any>,
) : KotlinSerializer<Any?> {

    override val descriptor: SerialDescriptor = NullableSerialDescriptor(serializer.descriptor)

    override fun deserialize(decoder: Decoder): Any? {
        // The mark must be read before anything else, because it decides whether a payload
        // follows.
        if (decoder.decodeNotNullMark()) return decoder.decodeSerializableValue(serializer)
        return decoder.decodeNull()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        // An exact class match means subclasses are never equal.
        if (other == null ||
            NullableSerializer::class.java != other.javaClass
        ) {
            return false
        }
        val nullableSerializer: NullableSerializer = other as NullableSerializer
        if (this.serializer != nullableSerializer.serializer) {
            return false
        }
        return true
    }

    /**
     * Consistent with equals, which compares only the wrapped serializer.
     */
    override fun hashCode(): Int = serializer.hashCode()

    override fun serialize(encoder: Encoder, value: Any?) {
        if (value == null) {
            encoder.encodeNull()
        } else {
            encoder.encodeNotNullMark()
            encoder.encodeSerializableValue(serializer, value)
        }
    }
}
