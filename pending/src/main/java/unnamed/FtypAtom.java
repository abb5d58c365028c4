/*
 * Pairs a media format with a chunk type code that stays the same for every instance.
 */
package unnamed;

public final class FtypAtom implements Chunk {
    public final androidx.media3.common.b format;

    public FtypAtom(androidx.media3.common.b format) {
        this.format = format;
    }

    @Override
    public final int getType() {
        // Four-character chunk type code, packed little-endian.
        return 1718776947;
    }
}
