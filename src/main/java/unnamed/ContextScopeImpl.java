/*
 * Coroutine scope that only holds the context given to its constructor, returns it from
 * getCoroutineContext and shows it in toString as CoroutineScope(coroutineContext=...).
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class ContextScopeImpl implements kotlinx.coroutines.CoroutineScope {
    public final CoroutineContext coroutineContext;

    public ContextScopeImpl(CoroutineContext coroutineContext) {
        this.coroutineContext = coroutineContext;
    }

    @Override
    public final CoroutineContext getCoroutineContext() {
        return this.coroutineContext;
    }

    @Override
    public final String toString() {
        return "CoroutineScope(coroutineContext=" + this.coroutineContext + ')';
    }
}
