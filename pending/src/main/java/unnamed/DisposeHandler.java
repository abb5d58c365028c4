/*
 * Completion handler for one member of an AwaitGroup that resumes a shared continuation, either
 * with the first failure or, once all members succeed, with every result. Handlers of one group
 * share its pending counter. A failure takes effect only if tryResume hands back a token, and the
 * handler that gets it then disposes the others through the DisposerList stored in its volatile
 * field. A success just counts down, and only the completion that brings the counter to zero
 * builds the result list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class DisposeHandler extends AbstractJob {
    /**
     * Field updater over the same volatile field that getDisposer and setDisposer reach by raw
     * offset.
     */
    public static final AtomicReferenceFieldUpdater DISPOSER_UPDATER;
    public static final long DISPOSER_OFFSET;
    static {
        DISPOSER_UPDATER = AtomicReferenceFieldUpdater.newUpdater(DisposeHandler.class, Object.class, "_disposer$volatile");
        try {
            // The offset lets getDisposer and setDisposer use Unsafe volatile reads and writes. A
            // failed lookup is rethrown unchecked, so class initialization fails instead of
            // leaving the offset unset.
            DISPOSER_OFFSET = UnsafeAccess.UNSAFE.objectFieldOffset(DisposeHandler.class.getDeclaredField("_disposer$volatile"));
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public final AwaitGroup group;

    public final ResumableContinuation continuation;

    public Disposable parentNode;
    private volatile Object _disposer$volatile;

    @Override
    public final boolean isActive() {
        return false;
    }

    public DisposeHandler(AwaitGroup group, ResumableContinuation continuation) {
        this.group = group;
        this.continuation = continuation;
    }

    @Override
    public final void onCompleted(Throwable th) {
        ResumableContinuation cont = this.continuation;
        if (th != null) {
            // A null token means the continuation was already resumed, for example by an earlier
            // failure, so this failure is dropped and nothing is disposed.
            ResumeToken token = cont.tryResume(new CompletedFailure(th, false), null);
            if (token != null) {
                cont.completeResume(token);
                DisposerList disposer = getDisposer();
                if (disposer != null) {
                    disposer.disposeAll();
                    return;
                }
                return;
            }
            return;
        }
        // The last completed value resumes the waiter with all results
        if (AwaitGroup.PENDING_COUNT.decrementAndGet(this.group) == 0) {
            // Results come from the group's deferreds in array order, not completion order. With
            // the counter at 2, the first success decrements it to 1 and does nothing, and the
            // second gets 0 and resumes with both values.
            DeferredValue[] deferreds = this.group.deferreds;
            ArrayList results = new ArrayList(deferreds.length);
            for (DeferredValue deferred : deferreds) {
                results.add(deferred.getCompleted());
            }

            ResultValueCompanion companion = ResultValue.Companion;
            cont.resumeWith(results);
        }
    }

    public final DisposerList getDisposer() {
        return (DisposerList) UnsafeAccess.UNSAFE.getObjectVolatile(this, DISPOSER_OFFSET);
    }

    public final void setDisposer(DisposerList disposer) {
        UnsafeAccess.UNSAFE.putObjectVolatile(this, DISPOSER_OFFSET, disposer);
    }

    /**
     * Erased generics let a checked throwable escape without a throws clause. The RuntimeException
     * return type lets callers write throw sneakyThrow(th).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
