/*
 * Builds a DependencyBundle from four providers (executor, scheduler, context holder and
 * background LazyProvider), passing 9 as the bundle's first argument.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ProviderFactory implements Factory {

    public final Provider3 backgroundProvider;

    public final Provider3 executorProvider;

    public final ContextProvider contextProvider;

    public final Provider3 schedulerProvider;

    @Override
    public final Object get() {
        // Each result is cast to the type the bundle constructor takes, so a provider returning
        // another type makes get() throw ClassCastException.
        Executor executor = (Executor) this.executorProvider.get();
        LazyProvider scheduler = (LazyProvider) this.schedulerProvider.get();
        ContextHolder contextHolder = (ContextHolder) this.contextProvider.get();
        LazyProvider background = (LazyProvider) this.backgroundProvider.get();

        return new DependencyBundle(9, executor, scheduler, contextHolder, background);
    }

    public ProviderFactory(Provider3 executorProvider, Provider3 schedulerProvider,
                           ContextProvider contextProvider, Provider3 backgroundProvider) {
        super();
        this.executorProvider = executorProvider;
        this.schedulerProvider = schedulerProvider;
        this.contextProvider = contextProvider;
        this.backgroundProvider = backgroundProvider;
    }
}
