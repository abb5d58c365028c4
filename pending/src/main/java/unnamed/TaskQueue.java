/*
 * Lock-free queue of Runnables built from linked db3 segments: _cur$volatile points at the current
 * one, and each operation retries against whatever segment it reads. When a segment cannot go on
 * (addTask gets 1, or removeFirst gets the marker db3.g), the caller fetches its successor with
 * d() and compare-and-swaps the field forward before retrying.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class TaskQueue {
    private volatile Object _cur$volatile;

    /**
     * Subtraction binds tighter than &, so the mask applies to the difference and wraps it: head
     * 0x3FFFFFFE and tail 1 give (1 - 0x3FFFFFFE) & 0x3FFFFFFF = 3.
     */
    public final int size() {
        db3 current = (db3) this._cur$volatile;
        long state = db3.f.get(current);
        // tail index in bits 30..59, head index in bits 0..29
        return 0x3fffffff & (int) ((state & 0xfffffffc0000000L) >> 30) - (int) (0x3fffffffL & state);
    }

    public final void close() {
        while (true) {
            db3 current = (db3) this._cur$volatile;
            if (current.c()) {
                return;
            }
            db3 next = current.d();
            // Retries only while the field still holds current; if another thread already moved
            // it, the outer loop reads the newer segment instead.
            do {
            } while (!ze7.a.compareAndSwapObject(this, cursorOffset, current, next) && ze7.a.getObjectVolatile(this, cursorOffset) == current);
        }
    }

    public final boolean addTask(Runnable task) {
        while (true) {
            db3 current = (db3) this._cur$volatile;
            int result = current.a(task);
            // 0 means added and 2 means refused; 1 advances to the next segment, and any other
            // value just retries.
            if (result == 0) {
                return true;
            }
            if (result != 1) {
                if (result == 2) {
                    return false;
                }
            } else {
                db3 next = current.d();
                do {
                } while (!ze7.a.compareAndSwapObject(this, cursorOffset, current, next) && ze7.a.getObjectVolatile(this, cursorOffset) == current);
            }
        }
    }

    public final Object removeFirst() {
        while (true) {
            db3 current = (db3) this._cur$volatile;
            Object element = current.e();
            if (element != db3.g) {
                return element;
            }
            db3 next = current.d();
            do {
            } while (!ze7.a.compareAndSwapObject(this, cursorOffset, current, next) && ze7.a.getObjectVolatile(this, cursorOffset) == current);
        }
    }

    public TaskQueue() {
        // Starts with one segment built with 8 and false.
        this._cur$volatile = new db3(1 << 3, false);
    }
    public static final long cursorOffset;

    public static final AtomicReferenceFieldUpdater cursorUpdater = AtomicReferenceFieldUpdater.newUpdater(TaskQueue.class, Object.class, "_cur$volatile");
    static {
        long objectFieldOffset;
        try {
            // Offset used by all three compare-and-swap loops; a reflection failure is rethrown
            // unchanged from the static initializer.
            objectFieldOffset = ze7.a.objectFieldOffset(TaskQueue.class.getDeclaredField("_cur$volatile"));
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
        cursorOffset = objectFieldOffset;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
