/*
 * Keeps an ordered list of menu providers and passes menu selections to them. It also keeps a
 * container for each provider that holds a lifecycle and observer, which is detached on removal.
 * Removing a provider always runs the invalidate callback afterwards.
 */
package unnamed;

import android.view.MenuItem;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MenuHostHelper {
    public final Runnable invalidateCallback;
    public final CopyOnWriteArrayList providers;
    public final HashMap lifecycleContainers;

    public MenuHostHelper(Runnable invalidateCallback) {
        this.providers = new CopyOnWriteArrayList();
        this.lifecycleContainers = new HashMap();
        this.invalidateCallback = invalidateCallback;
    }

    public final boolean onMenuItemSelected(MenuItem item) {
        // Providers are asked in list order; the first delegate that returns true handles the
        // item, and later providers are not asked.
        for(Object provider: this.providers) {
            if(((MenuProviderAdapter)provider).delegate.onMenuItemSelected(item)) {
                return true;
            }
        }
        return false;
    }

    public final void removeMenuProvider(MenuProvider provider) {
        this.providers.remove(provider);
        LifecycleContainer container = (LifecycleContainer)this.lifecycleContainers.remove(provider);
        if(container != null) {
            // Only providers that had a container are detached and cleared; the list removal and
            // the callback run either way.
            container.lifecycle.removeObserver(container.observer);
            container.observer = null;
        }
        this.invalidateCallback.run();
    }
}
