/*
 * Stands in for whatever delegate holds, which is either a BundleStore or a BundleSource. Reads
 * return empty results, and listener registration and reset do nothing. putValue and sendEvent are
 * forwarded only when delegate is a store and are dropped otherwise. getOrCreate forwards to a
 * store, or else hands back an empty holder and queues work for it on the source.
 */
package unnamed;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public final class BundleDelegate implements BundleStore {
    /**
     * Each method reads this once into a local, so the type check and the call see the same object
     * even if another thread replaces it.
     */
    public volatile Object delegate;

    @Override
    public BundleSession getOrCreate(String eventName, BundleKey argsSet) {
        Object current = this.delegate;
        if (current instanceof BundleStore) {
            return ((BundleStore) current).getOrCreate(eventName, argsSet);
        }
        BundleSource delegateSource = (BundleSource) current;
        BundleHolder holder = new BundleHolder();
        holder.keys = new HashSet();
        // The holder is returned empty at once, and DeferredAction receives that same holder
        // together with the event name and key, to run when the source makes it available.
        delegateSource.whenAvailable(new DeferredAction(holder, eventName, argsSet, 10));
        return holder;
    }

    @Override
    public List getList(String name) {
        return Collections.emptyList();
    }

    @Override
    public int getCountFor(String name) {
        return 0;
    }

    @Override
    public Map getAll(boolean flag) {
        return Collections.emptyMap();
    }

    @Override
    public void putValue(Object value, String name) {
        Object current = this.delegate;
        BundleStore store;
        if (current instanceof BundleStore) {
            store = (BundleStore) current;
        } else {
            store = null;
        }

        if (store != null) {
            store.putValue(value, name);
        }
    }

    @Override
    public void registerListener(BundleListener listener) {
    }

    @Override
    public void reset(String name) {
    }

    @Override
    public void sendEvent(String name, String value, Bundle bundle) {
        Object current = this.delegate;
        BundleStore store;
        if (current instanceof BundleStore) {
            store = (BundleStore) current;
        } else {
            store = null;
        }

        if (store != null) {
            store.sendEvent(name, value, bundle);
        }
    }
}
