/*
 * Reads and writes values under the descriptor named kotlin.ULong, wrapping decoded data in d66
 * and writing back its d field.
 */
package unnamed

object ULongSerializer : gx2 {
    @JvmField
    val descriptor: zi2 = us6.b(ec3.a, "kotlin.ULong")

    override fun deserialize(decoder: xx0): Any = d66(decoder.p(descriptor).u())

    override fun getDescriptor(): x85 = descriptor

    override fun serialize(encoder1: sh1, value: Any) {
        val data = (value as d66).d
        encoder1.l(descriptor).A(data)
    }
}
