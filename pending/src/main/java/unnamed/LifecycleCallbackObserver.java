/*
 * Adds a menu provider to, or removes it from, a menu host's provider list as the owner's
 * lifecycle moves into or out of a target state. Every add or remove through this path is followed
 * by the host's invalidate callback, and a destroy event removes the provider through
 * removeProvider.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

public final class LifecycleCallbackObserver implements LifecycleEventObserver {
    public final MenuHostHelper registry;
    public final LifecycleState targetState;
    public final LifecycleObserver2 observer;

    public LifecycleCallbackObserver(MenuHostHelper menuHostHelper, LifecycleState lifecycleState, LifecycleObserver2 provider) {
        this.registry = menuHostHelper;
        this.targetState = lifecycleState;
        this.observer = provider;
    }

    @Override
    public final void onStateChanged(LifecycleOwner lifecycleOwner, LifecycleEvent lifecycleEvent) {
        Runnable runnable;
        LifecycleEvent upEvent;
        MenuHostHelper menuHostHelper = this.registry;
        menuHostHelper.getClass();
        runnable = menuHostHelper.invalidateCallback;
        CopyOnWriteArrayList<LifecycleObserver2> copyOnWriteArrayList = menuHostHelper.providers;
        LifecycleEvent.Companion.getClass();
        LifecycleState lifecycleState = this.targetState;
        lifecycleState.getClass();
        // Event that moves the lifecycle up into the target state.
        switch (lifecycleState.ordinal()) {
            // For example, a target state with ordinal 3 gives ON_START as the event that adds the
            // provider, and ON_STOP below as the event that removes it. Ordinals other than 2, 3
            // and 4 give null, so no event ever matches.
            case 2:
                upEvent = LifecycleEvent.ON_CREATE;
                break;
            case 3:
                upEvent = LifecycleEvent.ON_START;
                break;
            case 4:
                upEvent = LifecycleEvent.ON_RESUME;
                break;
            default:
                upEvent = null;
                break;
        }
        LifecycleObserver2 provider = this.observer;
        // The up check comes first, then destroy, then down. A target with ordinal 2 has
        // ON_DESTROY as its down event, but that event is already caught by the destroy check.
        if (lifecycleEvent == upEvent) {
            copyOnWriteArrayList.add(provider);
            runnable.run();
            return;
        }
        LifecycleEvent destroyEvent = LifecycleEvent.ON_DESTROY;
        if (lifecycleEvent == destroyEvent) {
            menuHostHelper.removeProvider(provider);
            return;
        }
        // Event that moves the lifecycle down out of the target state.
        int ordinal = lifecycleState.ordinal();
        // Maps ordinal 2 to ON_DESTROY, 3 to ON_STOP, 4 to ON_PAUSE, and anything else to null.
        LifecycleEvent downEvent = ordinal != 2 ? ordinal != 3 ? ordinal != 4 ? null : LifecycleEvent.ON_PAUSE : LifecycleEvent.ON_STOP : destroyEvent;
        if (lifecycleEvent == downEvent) {
            copyOnWriteArrayList.remove(provider);
            runnable.run();
        }
    }
}
