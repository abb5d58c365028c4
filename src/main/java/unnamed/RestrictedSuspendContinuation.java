/*
 * The constructor rejects a completion whose context is not EmptyCoroutineContext by throwing
 * IllegalArgumentException, while a null completion passes. getContext ignores the completion and
 * always returns the empty context.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.BaseContinuationImpl;
import kotlin.jvm.internal.Intrinsics;

/**
 * Base class for continuations with restricted suspension; their completion must use the empty
 * coroutine context.
 */
public abstract class RestrictedSuspendContinuation extends BaseContinuationImpl {
    public RestrictedSuspendContinuation(Continuation completion) {
        super(completion);
        if (completion != null && completion.getContext() != EmptyCoroutineContext.INSTANCE) {
            Intrinsics.throwIllegalArgument(
                    "Coroutines with restricted suspension must have EmptyCoroutineContext");
            // throwIllegalArgument already throws; this line only marks the path as ending for the
            // compiler.
            throw null;
        }
    }

    @Override
    public final CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }
}
