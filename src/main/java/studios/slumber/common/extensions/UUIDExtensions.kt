/*
 * Converts a UUID to and from its 16-byte form, most significant bits first, in ByteBuffer's
 * default big-endian order; an array of any other length converts to null.
 */
package studios.slumber.common.extensions

import java.nio.ByteBuffer
import java.util.UUID

private const val UUID_NUMBER_OF_BYTES = 16

fun UUID.toByteArray(): ByteArray {
    val byteBuffer = ByteBuffer.wrap(ByteArray(UUID_NUMBER_OF_BYTES))
    byteBuffer.putLong(this.mostSignificantBits)
    byteBuffer.putLong(this.leastSignificantBits)
    return byteBuffer.array()
}

fun ByteArray.toUUID(): UUID? {
    if (this.size != UUID_NUMBER_OF_BYTES) {
        return null
    }
    val byteBuffer = ByteBuffer.wrap(this)
    val firstLong = byteBuffer.long
    val secondLong = byteBuffer.long
    return UUID(firstLong, secondLong)
}
