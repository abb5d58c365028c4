/*
 * Wraps a Short and reads its 16 bits as an unsigned value for ordering and printing.
 */
package unnamed

class UnsignedShort(@JvmField val `data`: Short) : Comparable<UnsignedShort> {

    /**
     * Short -1 becomes 65535, so it sorts above 1.
     */
    override fun compareTo(other: UnsignedShort): Int =
        (data.toInt() and 0xFFFF).compareTo(other.data.toInt() and 0xFFFF)

    override fun equals(other: Any?): Boolean =
        other is UnsignedShort && data == other.data

    override fun hashCode(): Int = data.toInt()

    override fun toString(): String = (data.toInt() and 0xFFFF).toString()

    companion object
}
