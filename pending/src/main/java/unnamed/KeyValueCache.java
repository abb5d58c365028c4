/*
 * Wraps a KeyValueStore with its own ValueCache; getLong runs a LongLookup for the key through
 * StoreAccess.execute and casts the result to Long.
 */
package unnamed;

public final class KeyValueCache {
    public final KeyValueStore store;
    public final ValueCache cache;

    public KeyValueCache(final KeyValueStore store) {
        this.store = store;
        cache = new ValueCache(1);
    }

    public Long getLong(String key) {
        final LongLookup operation = new LongLookup(key, 4);
        return (Long) StoreAccess.execute(store, true, false, operation);
    }
}
