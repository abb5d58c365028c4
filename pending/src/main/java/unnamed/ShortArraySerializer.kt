/*
 * Serializes ShortArray values element by element, passing the descriptor held by the base class
 * to every encoder and decoder call. Decoding appends each short to a ShortArrayBuilder at its
 * position after growing the buffer as needed, and toBuilder wraps an existing array so that new
 * elements follow its last one.
 */
package unnamed

class ShortArraySerializer : ShortArrayBase {
    constructor(fe: ShortArrayDescriptor) : super(fe)

    override fun sizeOf(collection: Any): Int {
        return (collection as ShortArray).size
    }

    override fun readElement(decoder: ElementDecoder, index: Int, builder: Any) {
        val fe = builder as ShortArrayBuilder
        val o1 = decoder.decodeShortElement(descriptor, index)
        ArrayBuilderBase.ensureCapacityForAppend(fe)
        fe.buffer[fe.position] = o1
        fe.position++
    }

    override fun toBuilder(collection: Any): Any {
        val array = collection as ShortArray
        val builder = ShortArrayBuilder()
        builder.buffer = array
        builder.position = array.size
        builder.ensureCapacity(10)
        return builder
    }

    override fun emptyArray(): Any {
        return ShortArray(0)
    }

    override fun writeElements(encoder: ElementEncoder, collection: Any, size: Int) {
        collection as ShortArray
        // Only the first size elements are written.
        for (i1 in 0 until size) {
            encoder.encodeShortElement(descriptor, i1, collection[i1])
        }
    }

    companion object {
        @JvmField
        val instance: ShortArraySerializer = ShortArraySerializer(ShortElementSerializer.instance)
    }
}
