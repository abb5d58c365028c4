// Stand-in for io.realm.RealmModel: marks a class whose instances the in-memory Realm stores.
package io.realm;

/** Marker for classes that a {@link Realm} can store. */
public interface RealmModel {
}
