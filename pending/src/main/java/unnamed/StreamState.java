/*
 * Holds the sink, source, open and flush flags and the written-byte count for one stream, plus a
 * fixed 64-byte scratch buffer.
 */
package unnamed;

public final class StreamState {
    public final StreamSink sink;
    public final StreamSource source;
    public final ScratchBuffer buffer;
    public boolean inputClosed;
    public boolean outputClosed;
    public boolean flushPending;
    public long bytesWritten;

    public StreamState(StreamSink sink, StreamSource source) {
        this.buffer = new ScratchBuffer(new byte[0x40], 0x40);
        this.sink = sink;
        this.source = source;
    }
}
