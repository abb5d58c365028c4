/*
 * Provider wrapper that calls its delegate and caches the result for every later get, using
 * double-checked locking over volatile fields.
 */
package unnamed;

import javax.inject.Provider;

public final class ScopedProvider implements Provider {
    public static final Object UNINITIALIZED = new Object();
    public volatile Provider delegate;
    public volatile Object instance;

    public static Provider wrap(Provider provider) {
        // A provider that is already scoped is returned as is, so wrapping twice adds no extra
        // layer.
        if (provider instanceof ScopedProvider) {
            return provider;
        }
        ScopedProvider scopedProvider = new ScopedProvider();
        // A private sentinel, rather than null, marks the empty state, so a null result is cached
        // too.
        scopedProvider.instance = UNINITIALIZED;
        scopedProvider.delegate = provider;
        return scopedProvider;
    }

    @Override
    public final Object get() {
        Object obj = this.instance;
        if (obj == UNINITIALIZED) {
            synchronized (this) {
                obj = this.instance;
                if (obj == UNINITIALIZED) {
                    obj = this.delegate.get();
                    Object obj2 = this.instance;
                    // The delegate may re-enter get on this thread, because the lock is reentrant.
                    // If that nested call stored a different value, the dependencies form a cycle.
                    if (obj2 != UNINITIALIZED && obj2 != obj) {
                        throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + obj2 + " & " + obj + ". This is likely due to a circular dependency.");
                    }
                    this.instance = obj;
                    // Dropping the delegate lets it be garbage collected once the instance is
                    // cached.
                    this.delegate = null;
                }
            }
        }
        return obj;
    }
}
