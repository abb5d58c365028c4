package unnamed

public object UIntSerializer : KSerializer<UInt> {
    public override val descriptor: SerialDescriptor

    init {
        Int.serializer()
        descriptor = RealmObjects.inlineDescriptor(IntPrimitiveSerializer, "kotlin.UInt")
    }

    override fun deserialize(decoder: Decoder): UInt {
        val value: Int = decoder.decodeInline(descriptor).decodeInt()
        return value.toUInt()
    }

    override fun serialize(encoder: Encoder, `value`: UInt) {
        // The bit pattern is preserved: 4294967295u is written as -1 and decodes back to the same
        // UInt.
        encoder.encodeInline(descriptor).encodeInt(`value`.toInt())
    }
}
