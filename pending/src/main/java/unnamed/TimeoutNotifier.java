/*
 * A background thread that starts in its own constructor and waits up to timeoutMillis for a
 * latch. If the latch is not counted down in time, or the wait is interrupted, it calls onTimeout
 * on the callback.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class TimeoutNotifier extends Thread {
    /**
     * The callback is held weakly; if it is collected before the wait ends, no notice is sent and
     * finished stays false.
     */
    public final WeakReference callbackRef;
    public final CountDownLatch latch;
    public final long timeoutMillis;
    public boolean finished = false;

    public TimeoutNotifier(Callback2 callback, long timeoutMillis) {
        callbackRef = new WeakReference(callback);
        this.timeoutMillis = timeoutMillis;
        latch = new CountDownLatch(1);
        // Starting the thread here means the timeout begins to run as soon as the object is built.
        start();
    }

    // Notifies the callback when the latch is not released in time or the wait is interrupted.
    @Override
    public final void run() {
        long timeout = this.timeoutMillis;
        WeakReference weakReference = this.callbackRef;
        try {
            // await returns false when the time runs out; true means the latch was released in
            // time and no callback is made.
            if (!this.latch.await(timeout, TimeUnit.MILLISECONDS)) {
                Callback2 callback = (Callback2) weakReference.get();
                if (callback != null) {
                    callback.onTimeout();
                    this.finished = true;
                }
            }
        } catch (InterruptedException e) {
            Callback2 callback2 = (Callback2) weakReference.get();
            if (callback2 != null) {
                callback2.onTimeout();
                this.finished = true;
            }
        }
    }
}
