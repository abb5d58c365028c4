/*
 * Extends the media3 DataReader with read, skip and peek operations. The AllowEnd variants take an
 * end-of-input flag and return a boolean, and separate getters expose the position, peek position
 * and length.
 */
package unnamed;

public interface ExtractorInputStream extends androidx.media3.common.DataReader {
    int skip(int length);
    boolean readFullyAllowEnd(byte[] buffer, int offset, int length, boolean allowEnd);
    boolean skipAllowEnd(int length, boolean allowEnd);
    boolean peekFullyAllowEnd(byte[] buffer, int offset, int length, boolean allowEnd);
    long getPeekPosition();
    void skipFully(int length);
    long getPosition();
    long getLength();
    int read(byte[] buffer, int offset, int length);
    void resetPeekPosition();
    void advancePeekPosition(int length);
    void peekFully(byte[] buffer, int offset, int length);
    void readFully(byte[] buffer, int offset, int length);
}
