/*
 * Wraps an EntryStore so that equality, hashing and text all delegate to it. EMPTY is a shared
 * wrapper around a freshly built store.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class StoreWrapper {
    public static final IndexedCreator VERSION = new IndexedCreator(6);
    public static final StoreWrapper EMPTY;

    public final EntryStore store;

    static {
        List list = Collections.EMPTY_LIST;
        EntryStore emptyStore = new EntryStore();
        EMPTY = new StoreWrapper(emptyStore);
    }

    public StoreWrapper(EntryStore store) {
        this.store = store;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean z = false;
        if (!(obj instanceof StoreWrapper)) {
            return false;
        }
        if (((StoreWrapper) obj).store.equals(this.store)) {
            z = true;
        }
        return z;
    }

    @Override
    public final int hashCode() {
        // Complementing the store's hash stays consistent with equals, since two wrappers are
        // equal exactly when their stores are equal.
        return ~this.store.hashCode();
    }

    @Override
    public final String toString() {
        return this.store.toString();
    }
}
