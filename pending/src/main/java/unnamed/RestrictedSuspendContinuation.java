package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

/**
 * Base class for continuations with restricted suspension; their completion must use the empty
 * coroutine context.
 */
public abstract class RestrictedSuspendContinuation extends SuspendContinuationBase {
    public RestrictedSuspendContinuation(ContinuationHandle completion) {
        super(completion);
        // A null completion skips the check; any other context fails construction. If fail
        // returns, throw null still aborts with a NullPointerException.
        if (completion != null && completion.getContext() != EmptyCoroutineContext.INSTANCE) {
            FailureHelper.fail(
                    "Coroutines with restricted suspension must have EmptyCoroutineContext");
            throw null;
        }
    }

    @Override
    public final CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }
}
