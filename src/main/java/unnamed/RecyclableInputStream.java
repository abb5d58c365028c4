/*
 * Delegates reads, skips, marks and resets to a wrapped RecyclableBufferedInputStream. It records
 * any IOException thrown by read or skip in exception, so a caller can inspect the failure later.
 * recycle clears both fields and offers the instance to a static pool while holding the pool's
 * lock.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;

public final class RecyclableInputStream extends InputStream {

    /**
     * Set only when read or skip fails; errors from available, close and reset are not recorded.
     */
    public IOException exception;

    /**
     * Shared by every instance; recycle offers into it only while holding its lock.
     */
    public static final ArrayDeque pool = new ArrayDeque<>(0);

    public com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream wrapped;

    /**
     * After recycle, each delegating method except markSupported's return throws
     * NullPointerException until wrapped is set again.
     */
    public final void recycle() {
        this.exception = null;
        this.wrapped = null;
        ArrayDeque lock = pool;
        synchronized (lock) {
            pool.offer(this);
        }
    }

    @Override
    public final int available() throws IOException {
        return this.wrapped.available();
    }

    @Override
    public final void close() throws IOException {
        this.wrapped.close();
    }

    @Override
    public final void mark(int readlimit) {
        this.wrapped.mark(readlimit);
    }

    @Override
    public final boolean markSupported() {
        // getClass forces a null check on wrapped, and mark support is then always reported.
        this.wrapped.getClass();
        return true;
    }

    @Override
    public final int read() throws IOException {
        try {
            // The wrapped stream may throw an IOException without declaring it
            if (false) {
                throw (IOException) null;
            }
            return this.wrapped.read();
        } catch (IOException e) {
            this.exception = e;
            // The exception is recorded and then rethrown, so the caller still sees the failure.
            throw e;
        }
    }

    @Override
    public final void reset() throws IOException {
        // reset is the only method that locks on this instance; the other calls are not
        // synchronized.
        synchronized (this) {
            this.wrapped.reset();
        }

    }

    @Override
    public final long skip(long n) throws IOException {
        try {
            if (false) {
                throw (IOException) null;
            }
            return this.wrapped.skip(n);
        } catch (IOException e) {
            this.exception = e;
            throw e;
        }
    }

    @Override
    public final int read(byte[] buffer) throws IOException {
        try {
            return this.wrapped.read(buffer);
        } catch (IOException e) {
            this.exception = e;
            throw e;
        }
    }

    @Override
    public final int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        try {
            if (false) {
                throw (IOException) null;
            }
            return this.wrapped.read(buffer, byteOffset, byteCount);
        } catch (IOException e) {
            this.exception = e;
            throw e;
        }
    }

    public RecyclableInputStream() {
    }
}
