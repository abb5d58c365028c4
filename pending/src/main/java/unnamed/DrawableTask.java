/*
 * Runnable with two jobs chosen by kind. Kind 0 asks the drawable's callback to invalidate it, and
 * any other kind pushes the animator's current progress into the composition layer. The progress
 * update runs under the drawable's renderSemaphore. When async updates are on and one is pending,
 * it also posts a kind-0 task to the main looper, so the redraw request happens on the UI thread.
 * The handler and that invalidation task are created once per drawable and then reused.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Semaphore;

public final class DrawableTask implements Runnable {
    public final AnimatedDrawable drawable;
    public final int kind;

    public DrawableTask(AnimatedDrawable animatedDrawable, int i) {
        this.kind = i;
        this.drawable = animatedDrawable;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Drawable.Callback callback = this.drawable.getCallback();
                // Without a callback there is nothing to notify, so the task does nothing.
                if (callback != null) {
                    callback.invalidateDrawable(this.drawable);
                    break;
                }
                break;
            default:
                AnimatedDrawable target = this.drawable;
                Semaphore semaphore = target.renderSemaphore;
                CompositionLayer value = target.compositionLayer;
                // Without a composition layer there is no progress to apply, and the semaphore is
                // not touched.
                if (value != null) {
                    try {
                        semaphore.acquire();
                        value.setProgress(target.animator.getProgress());
                        if (AnimatedDrawable.asyncUpdates && this.drawable.asyncUpdatePending) {
                            if (this.drawable.mainHandler == null) {
                                this.drawable.mainHandler = new Handler(Looper.getMainLooper());
                                this.drawable.invalidateRunnable = new DrawableTask(this.drawable, 0);
                            }
                            this.drawable.mainHandler.post(this.drawable.invalidateRunnable);
                        }
                    } catch (InterruptedException unused) {
                    } catch (Throwable th) {
                        // Releases the permit before rethrowing, so a failed update does not leave
                        // other holders of the semaphore blocked.
                        semaphore.release();
                        throw th;
                    }
                    semaphore.release();
                    break;
                }
                break;
        }
    }
}
