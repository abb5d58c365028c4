/*
 * Abstract body source that reads bytes from the codec carrier's buffered source and closes out
 * the codec when the body ends or a read fails. Its timeout wraps the upstream timeout in a
 * ForwardingTimeout so that finishStream can detach it. finishStream moves codec.state from 5 to 6
 * and hands any trailers to the client's cookie jar.
 */
package unnamed;

import java.io.IOException;

public abstract class ResponseBodySource implements StreamSource {
    public boolean closed;
    public final StreamCodec codec;
    public final ForwardingTimeout timeout;
    public final RequestInfo callback;

    public ResponseBodySource(StreamCodec codec, RequestInfo callback) {
        this.codec = codec;
        this.callback = callback;
        this.timeout = new ForwardingTimeout(((BufferedSourceImpl) codec.carrier.source).upstream.timeout());
    }

    public final void finishStream(Headers trailers) {
        StreamCodec codec = this.codec;
        int state = codec.state;
        // State 6 means the stream is already finished, so repeated calls do nothing.
        if (state == 6) {
            return;
        }
        if (state == 5) {
            ForwardingTimeout timeout = this.timeout;
            Timeout delegate = timeout.delegate;
            // Swaps in Timeout.NONE so the wrapper stops enforcing the old deadline, then clears
            // the old delegate itself.
            timeout.delegate = Timeout.NONE;
            delegate.clearDeadline();
            delegate.clearTimeout();
            // Set before the trailers are handled, so any later call takes the state-6 early
            // return.
            codec.state = 6;
            if (trailers.size() > 0) {
                HttpClient client = codec.client;
                if (client != null) {
                    CookieJar cookieJar = client.cookieJar;
                    if (cookieJar != null) {
                        HeaderUtils.receiveHeaders(cookieJar, this.callback, trailers);
                    }
                }
            }
            return;
        }
        // Any state other than 5 or 6 is passed to RealmExceptions.reportState with a prefix
        // message.
        RealmExceptions.reportState(codec.state, "state: ");
    }

    @Override
    public final Timeout timeout() {
        return this.timeout;
    }

    @Override
    public long read(DataBuffer sink, long j) {
        try {
            try {
                // Lets the compiler accept the IOException handler; the read may throw it undeclared.
                if (false) {
                    throw (IOException) null;
                }
                return ((BufferedSourceImpl) this.codec.carrier.source).read(sink, j);
            } catch (IOException e) {
                // Marks the connection failed and finishes with empty headers, so no cookies are
                // recorded, then rethrows.
                this.codec.connection.markFailed();
                finishStream(StreamCodec.EMPTY_HEADERS);
                throw e;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
