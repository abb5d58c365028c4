// Stand-in for io.realm.RealmObject: base class of stored objects; knows whether the in-memory store holds it.
package io.realm;

/** Base class of stored classes. A managed object is one that a Realm created and still holds. */
public abstract class RealmObject implements RealmModel {
    /** The store holding this object, null while unmanaged. */
    transient RealmStore store;
    /** Set once the object is deleted (or its creating transaction rolled back). */
    transient boolean removed;

    public final boolean isManaged() {
        return store != null;
    }

    /** Unmanaged objects are always valid; managed ones until they are deleted. */
    public final boolean isValid() {
        return !removed;
    }

    /** Every object of the in-memory store is loaded at once. */
    public final boolean isLoaded() {
        return true;
    }

    /** Removes this object from its Realm; needs a write transaction. */
    public final void deleteFromRealm() {
        if (store == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        if (removed) {
            throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted by another thread?");
        }
        if (!store.writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
        synchronized (store) {
            store.table(getClass()).remove(this);
            store.version++;
        }
        removed = true;
    }

    public static <E extends RealmModel> boolean isManaged(E object) {
        return object instanceof RealmObject && ((RealmObject) object).isManaged();
    }

    public static <E extends RealmModel> boolean isValid(E object) {
        return !(object instanceof RealmObject) || ((RealmObject) object).isValid();
    }

    public static <E extends RealmModel> boolean isLoaded(E object) {
        return true;
    }

    public static <E extends RealmModel> void deleteFromRealm(E object) {
        if (!(object instanceof RealmObject)) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        ((RealmObject) object).deleteFromRealm();
    }
}
