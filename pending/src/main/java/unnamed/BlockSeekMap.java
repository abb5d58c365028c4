/*
 * Maps playback time to byte offsets in a stream of equal-sized blocks that starts at a fixed data
 * offset. The block count and duration are fixed at construction, and the map always reports
 * itself seekable and not dynamic. The constructor counts whole blocks and derives the duration
 * from them. getSeekPoints turns a time into a block index, then turns that index back into a time
 * and a byte position, and blockIndexToTimeUs does the index-to-time step for both.
 */
package unnamed;

import java.math.RoundingMode;

public final class BlockSeekMap implements SeekableMap {
    public final int bitrate;
    public final long blockCount;
    public final long dataStartPosition;
    public final AudioFormatHeader format;
    public final long durationUs;

    public BlockSeekMap(AudioFormatHeader audioFormatHeader, int i, long j, long j2) {
        this.format = audioFormatHeader;
        this.bitrate = i;
        this.dataStartPosition = j;
        long j3 = (long) audioFormatHeader.blockSize;
        // Integer division drops a trailing partial block, and a block size of zero throws
        // ArithmeticException.
        this.blockCount = (j2 - j) / j3;
        this.durationUs = blockIndexToTimeUs(this.blockCount);
    }

    @Override
    public final boolean isSeekable() {
        return true;
    }

    @Override
    public final boolean isDynamic() {
        return false;
    }

    @Override
    public final SeekPointPair getSeekPoints(long j) {
        AudioFormatHeader audioFormatHeader = this.format;
        int i = audioFormatHeader.blockSize;
        long j2 = this.dataStartPosition;
        long j3 = this.bitrate;
        // The index is timeUs × sampleRate ÷ (bitrate × 1,000,000), clamped to the last block;
        // e.g. sampleRate 44100 with bitrate 1024 turns 1,000,000 µs into index 43, and with a
        // block size of 2048 and a data start of 100, block 43 starts at byte 88,164.
        long h = MediaUtil.constrainValue((j * ((long) audioFormatHeader.sampleRate)) / (j3 * 1000000), 0, this.blockCount - 1);
        long j4 = (((long) i) * h) + j2;
        long blockIndexToTimeUs = blockIndexToTimeUs(h);
        SeekPosition seekPosition = new SeekPosition(blockIndexToTimeUs, j4);
        // Block 43 starts at 998,458 µs, before the 1,000,000 µs target, so unless it is the last
        // block the pair also holds block 44 at 1,021,678 µs (byte 90,212), bracketing the
        // request.
        if (blockIndexToTimeUs < j) {
            long j5 = this.blockCount - 1;
            if (h != j5) {
                long j6 = h + 1;
                return new SeekPointPair(seekPosition, new SeekPosition(blockIndexToTimeUs(j6), (((long) i) * j6) + j2));
            }
        }
        return new SeekPointPair(seekPosition, seekPosition);
    }

    @Override
    public final long getDurationUs() {
        return this.durationUs;
    }

    public final long blockIndexToTimeUs(long j) {
        long j2 = j * ((long) this.bitrate);
        AudioFormatHeader audioFormatHeader = this.format;
        String str = MediaUtil.DEBUG_INFO;
        // Rounds down, so the time computed for a block never exceeds its exact value.
        return MediaUtil.scaleLargeValue(j2, 1000000, (long) audioFormatHeader.sampleRate, RoundingMode.DOWN);
    }
}
