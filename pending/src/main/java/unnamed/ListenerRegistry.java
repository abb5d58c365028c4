/*
 * Keeps, for each event class, a concurrent map from listener to the Executor it runs on, along
 * with a pending ArrayDeque and the Dispatcher taken from Dispatcher.INSTANCE. addListener files
 * listeners under the ProgressEvent key and creates that key's map on first use, holding the
 * instance lock so two first registrations cannot each create a map.
 */
package unnamed;

import j$.util.concurrent.ConcurrentHashMap;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.concurrent.Executor;

public final class ListenerRegistry implements EventSource, EventPublisher {

    public final Dispatcher dispatcher;
    public final HashMap listeners;
    public ArrayDeque pending;

    public final void addListener(Executor executor, ProgressListener2 callback) {
        synchronized (this) {
            // Throws if executor is null
            executor.getClass();
            if (!listeners.containsKey(ProgressEvent.class)) {
                listeners.put(ProgressEvent.class, new ConcurrentHashMap<>());
            }

            ConcurrentHashMap listenersForType = (ConcurrentHashMap) listeners.get(ProgressEvent.class);
            // The listener is the map key, so adding the same listener twice keeps one entry with
            // the latest executor.
            listenersForType.put(callback, executor);
        }
    }

    public ListenerRegistry() {
        super();
        Dispatcher defaultDispatcher = Dispatcher.INSTANCE;
        this.listeners = new HashMap();
        this.pending = new ArrayDeque();
        this.dispatcher = defaultDispatcher;
    }
}
